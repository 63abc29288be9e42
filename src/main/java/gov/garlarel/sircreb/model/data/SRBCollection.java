/*
 * Ordered, Vector-backed list of identifiable objects looked up by key with a linear scan. get,
 * remove, indexOf and containsKey all go through that scan. add does not reject duplicate keys,
 * and lookups return the first match.
 */
package gov.garlarel.sircreb.model.data;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class SRBCollection extends SRBObject {

    private Vector collection = new Vector();

    public void add(SRBIdentifiableObject pSRBIdentifiableObject) {
        collection.add(pSRBIdentifiableObject);
    }

    /**
     * When no element matches, Vector.remove receives null and removes nothing unless the vector
     * holds a null entry.
     */
    public void remove(SRBPK pSRBPK) {
        collection.remove(get(pSRBPK));
    }

    /**
     * Calls equals on the given key, so a null key throws NullPointerException. Returns the first
     * element whose key matches, or null if none does.
     */
    public SRBIdentifiableObject get(SRBPK pSRBPK) {
        SRBIdentifiableObject aSRBIdentifiableObject = null;

        Enumeration e = collection.elements();
        if (e != null) {
            while (e.hasMoreElements()) {
                aSRBIdentifiableObject = (SRBIdentifiableObject) e.nextElement();
                if (pSRBPK.equals(aSRBIdentifiableObject.getSrbPK())) {
                    return aSRBIdentifiableObject;
                }
            }
        }
        return null;
    }

    public int indexOf(SRBPK pSRBPK) {
        SRBIdentifiableObject aSRBIdentifiableObject = this.get(pSRBPK);
        if (aSRBIdentifiableObject != null) {
            return collection.indexOf(aSRBIdentifiableObject);
        } else {
            return -1;
        }
    }

    public boolean containsKey(SRBPK pSRBPK) {
        return (get(pSRBPK) != null);
    }

    public Enumeration elements() {
        return collection.elements();
    }

    public Iterator iterator() {
        return collection.iterator();
    }

    public int size() {
        return collection.size();
    }

    /**
     * Returns the live Vector, so changes made through it change this collection.
     */
    public Vector getInternalCollection() {
        return collection;
    }

    @Override
    public Object clone() {
        // Builds a new collection from each element's own clone, keeping the original order.
        SRBCollection aSRBCollection = new SRBCollection();
        Enumeration e = collection.elements();
        SRBObject aSRBObject = null;
        while (e != null && e.hasMoreElements()) {
            aSRBObject = (SRBObject) e.nextElement();
            aSRBCollection.add((SRBIdentifiableObject) aSRBObject.clone());
        }
        return aSRBCollection;
    }
}

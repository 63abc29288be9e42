/*
 * Serializable value holder for an amount, a movement count, period numbers, a sequence, three
 * dates and a raw list in renglons. Apart from getPeriodo and getMontoformatted, each accessor
 * reads or writes a field directly with no checks.
 */
package gov.garlarel.sircreb.model.custom;

import gov.garlarel.sircreb.client.banco.util.Formatter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class DeclaracionJuradaVO implements Serializable {

      private long idDJ;
      private int cantidadMovimientos;
      private BigDecimal monto;
      /**
       * anio, mes, cuit and tramo start at 0, while monto and the three dates stay null until they
       * are set.
       */
      private int anio = 0;
      private int mes = 0;
      private long cuit = 0;
      private int tramo = 0;
      private int secuencia;
      /**
       * Starts as an empty list; setRenglons replaces the reference, so the caller and this object
       * share whatever list is passed in or returned.
       */
      private ArrayList renglons = new ArrayList();
      private String periodo;
      
      private Date fechaVencimiento;
      private Date fechaPrimerPrensentacion;
      private Date fechaPresentacionActual;

      public BigDecimal getMonto() {
            return monto;
      }
      public void setMonto(BigDecimal aMonto) {
            monto = aMonto;
      }
      public long getIdDJ() {
            return idDJ;
      }
      public void setIdDJ(long aIdDJ) {
            idDJ = aIdDJ;
      }
      /**
       * Built from mes and anio on each call with no padding, so mes 3 and anio 100 give "3/100".
       * Neither tramo nor the periodo field takes part.
       */
      public String getPeriodo() {
          return String.valueOf(mes) + "/" + String.valueOf(anio);
      }
      public int getCantidadMovimientos() {
            return cantidadMovimientos;
      }
      public void setCantidadMovimientos(int aCantidadMovimientos) {
            cantidadMovimientos = aCantidadMovimientos;
      }
      public int getAnio() {
            return anio;
      }
      public void setAnio(int aAnio) {
            anio = aAnio;
      }
      public int getMes() {
            return mes;
      }
      public void setMes(int aMes) {
            mes = aMes;
      }
      public long getCuit() {
            return cuit;
      }
      public void setCuit(long aCuit) {
            cuit = aCuit;
      }
      public ArrayList getRenglons() {
            return renglons;
      }
      public void setRenglons(ArrayList aRenglons) {
            renglons = aRenglons;
      }

    public int getTramo() {
        return tramo;
    }

    public void setTramo(int aTramo) {
        tramo = aTramo;
    }

      /**
       * monto must be set first, or monto.doubleValue() throws NullPointerException. The amount is
       * converted to a double before Formatter formats it as currency.
       */
      public String getMontoformatted(){

            return Formatter.getInstance().getCurrencyFormat(new Double(monto.doubleValue()));
            
         }

    public Date getFechaPresentacionActual() {
        return fechaPresentacionActual;
    }

    public void setFechaPresentacionActual(Date fechaPresentacionActual) {
        this.fechaPresentacionActual = fechaPresentacionActual;
    }

    public Date getFechaPrimerPrensentacion() {
        return fechaPrimerPrensentacion;
    }

    public void setFechaPrimerPrensentacion(Date fechaPrimerPrensentacion) {
        this.fechaPrimerPrensentacion = fechaPrimerPrensentacion;
    }

    public Date getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(Date fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public int getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(int secuencia) {
        this.secuencia = secuencia;
    }



}

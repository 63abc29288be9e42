package gov.garlarel.sircreb.client.banco.util;

import gov.garlarel.sircreb.model.custom.DeclaracionJuradaVO;

import java.io.BufferedReader;
import java.util.ArrayList;

/**
 * Parser de la declaracion jurada de un archivo<br>
 */
public interface DJParser {

	ArrayList parse(BufferedReader in, DeclaracionJuradaVO djvo);
	
}// end interface DJParser

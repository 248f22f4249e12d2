package net.norrabex.ocas.config;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads the XML configuration file and registers its services in the ServiceManager.
 */
public class ConfigLoader {

	/**
	 * Parse the given file, adding each service element through a ServiceHandler.
	 * 
	 * @param configFile path and name for the file
	 */
	public void loadServices(String configFile) {
		try {
			// A fresh ServiceHandler per call, so no handler state carries over from an earlier
			// load.
			SAXParserFactory.newInstance().newSAXParser().parse(new File(configFile), new ServiceHandler());
		} catch (ParserConfigurationException | SAXException | IOException e) {
			// Failures are only printed: loadServices returns normally, so the caller cannot tell
			// a missing or malformed file from a good one.
			e.printStackTrace();
		}
	}

}

/*
 * SAX callbacks carry one service across events: a service start tag records its class and name,
 * each property tag adds a name/value pair, and the service end tag loads the class, registers it
 * with ServiceManager, then clears the state.
 */
package net.norrabex.ocas.config;

import net.norrabex.ocas.ServiceManager;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler invoked by the ConfigLoader.
 */
class ServiceHandler extends DefaultHandler {

	private String currentClass = null;
	private String currentName = null;
	private Properties currentParams = null;

    public void startElement (String namespaceURI, String localName,
		      String qName, Attributes attr)
	throws SAXException {

		if (qName.equals("service")) {
			currentClass = attr.getValue("class");
			currentName = attr.getValue("name");
		}
		else if (qName.equals("property")) {
			// Created lazily so that null means no properties were seen, which picks the
			// two-argument addService below.
			if (currentParams == null) {
				currentParams = new Properties();
			}
			currentParams.addProperty(attr.getValue("name"), attr.getValue("value"));
		}
    }

    public void endElement (String namespaceURI, String localName, String qName)
	throws SAXException {
		
		if (qName.equals("service")) {
			try {
				Class c = Class.forName(currentClass);
				if (currentParams != null) {
					ServiceManager.addService(currentName, c, currentParams);
				} else {
					ServiceManager.addService(currentName, c);
				}
			} catch (ClassNotFoundException cnfe) {
				//TODO log an error
				cnfe.printStackTrace();
			} finally {
				// Runs even when the class cannot be loaded, so the next service never inherits
				// these values.
				currentClass = null;
				currentName = null;
				currentParams = null;
			}
		}
    }
	
}

/*
 * Stand-in for the maker's tools library (com.brivavex.tools.configuration.DefaultConfigurationSerializer),
 * which no registry serves: only the members that BOSS calls, written from their callers, on the JDK's XML
 * transformer.
 */
package com.brivavex.tools.configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/** Writes a tree of DefaultConfigurations as an indented XML document. */
public class DefaultConfigurationSerializer {

	/** Writes in UTF-8, XML's own default. */
	public void serializeToFile(File file, Configuration conf) throws SAXException, IOException, ConfigurationException {
		serializeToFile(file, conf, "UTF-8");
	}

	public void serializeToFile(File file, Configuration conf, String encoding) throws SAXException, IOException, ConfigurationException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(toElement(doc, (DefaultConfiguration) conf));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, encoding);
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			OutputStream out = new FileOutputStream(file);
			try {
				t.transform(new DOMSource(doc), new StreamResult(out));
			} finally {
				out.close();
			}
		} catch (ParserConfigurationException e) {
			throw new ConfigurationException("no XML parser", e);
		} catch (TransformerException e) {
			throw new ConfigurationException("can't write " + file, e);
		}
	}

	private static Element toElement(Document doc, DefaultConfiguration conf) {
		Element e = doc.createElement(conf.name);
		for (Map.Entry<String, String> a : conf.attributes.entrySet()) {
			e.setAttribute(a.getKey(), a.getValue());
		}
		if (conf.value != null) {
			e.appendChild(doc.createTextNode(conf.value));
		}
		for (Configuration child : conf.children) {
			e.appendChild(toElement(doc, (DefaultConfiguration) child));
		}
		return e;
	}
}

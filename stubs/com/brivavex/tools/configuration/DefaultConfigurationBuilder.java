/*
 * Stand-in for the maker's tools library (com.brivavex.tools.configuration.DefaultConfigurationBuilder), which
 * no registry serves: only the members that BOSS calls, written from their callers, on the JDK's XML parser.
 */
package com.brivavex.tools.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Reads an XML document into a tree of Configurations: the root element's. */
public class DefaultConfigurationBuilder {

	public Configuration build(InputStream in) throws ConfigurationException, SAXException, IOException {
		return build(new InputSource(in), "-");
	}

	public Configuration buildFromFile(String path) throws ConfigurationException, SAXException, IOException {
		File file = new File(path);
		return build(new InputSource(file.toURI().toString()), file.getPath());
	}

	private Configuration build(InputSource source, String location) throws ConfigurationException, SAXException, IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return toConfiguration(builder.parse(source).getDocumentElement(), location);
		} catch (ParserConfigurationException e) {
			throw new ConfigurationException("no XML parser", e);
		}
	}

	private static DefaultConfiguration toConfiguration(Element e, String location) {
		DefaultConfiguration conf = new DefaultConfiguration(e.getTagName(), location);
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			conf.setAttribute(a.getNodeName(), a.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				conf.addChild(toConfiguration((Element) n, location));
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		String value = text.toString().trim();
		conf.value = value.length() > 0 ? value : null;
		return conf;
	}
}

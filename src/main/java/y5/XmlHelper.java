package y5;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * DOM helpers for the chime export file, in which every value is the text of its own element.
 */
public final class XmlHelper {

    /** Reads the whole stream; a read or parser setup failure is reported as a SAXException. */
    public static Document parse(InputStream in) throws SAXException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (IOException | ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /** The direct child elements named name, or null when there is none. */
    public static Element[] getChildren(Element parent, String name) {
        ArrayList<Element> children = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                children.add((Element) node);
            }
        }
        return children.isEmpty() ? null : children.toArray(new Element[0]);
    }

    /** The first direct child element named name, or null. */
    public static Element getChild(Element parent, String name) {
        Element[] children = getChildren(parent, name);
        return children == null ? null : children[0];
    }

    /** The text of element, or null for a missing element. */
    public static String getText(Element element) {
        return element == null ? null : element.getTextContent();
    }
}

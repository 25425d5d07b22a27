// Stand-in for the ksoap2 library, which no registry reachable here serves: only the members that
// WebserviceCall calls. The envelope writes a SOAP 1.1 request and reads the result text back.
package org.ksoap2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The request as an XML document. */
    public abstract String toXml();

    /** Reads the answer: the text of the first element inside the body's first element. */
    public abstract void parse(InputStream in) throws Exception;

    protected static String bodyText(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(in)
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element answer = firstElement(body);
        if (answer == null)
            throw new IllegalStateException("empty SOAP body");
        if ("Fault".equals(answer.getLocalName()))
            throw new IllegalStateException(answer.getTextContent().trim());
        Element result = firstElement(answer);
        return result == null ? "" : result.getTextContent();
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    protected static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

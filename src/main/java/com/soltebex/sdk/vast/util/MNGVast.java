/*
 * Parses a VAST XML string into a DOM document, builds one MNGAd per "Ad" element and records the
 * text of the first "Error" element. parseVastXml must run first: until it succeeds, mAds and
 * mError stay null. The protected helpers search the whole document for elements with a given tag
 * name, optionally filter them by one attribute value, and return the first non-null result of a
 * NodeProcessor.
 */
package com.soltebex.sdk.vast.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MNGVast {

    public List<MNGAd> mAds;
    private Document mDocument;
    public String mError;

    /**
     * Callback applied to each matching node; returning null means "keep searching", and any
     * non-null value ends the search.
     */
    protected interface NodeProcessor<T> {
        T process(Node node);
    }

    public MNGVast() {
    }

    public void parseVastXml(String content) throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Coalescing turns CDATA sections into text and merges them with adjacent text, so
        // getNodeValue finds the whole value in the element's first child.
        dbFactory.setCoalescing(true);
        // The document comes from the network: keep external entities out where the parser allows it
        dbFactory.setExpandEntityReferences(false);
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        // If parsing throws, the lines below never run, so mAds and mError keep whatever they held
        // before.
        mDocument = dBuilder.parse(new InputSource(new StringReader(content)));
        mAds = new ArrayList<MNGAd>();
        if (mDocument != null) {
            // getElementsByTagName searches all descendants in document order, so each "Ad"
            // element at any depth becomes an ad.
            NodeList nodeList = mDocument.getElementsByTagName("Ad");
            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); ++i) {
                    mAds.add(new MNGAd(nodeList.item(i)));
                }
            }
            // Also a whole-document search, so the first "Error" element may sit inside an Ad
            // rather than at the top level.
            mError = getFirstMatchingStringData(mDocument, "Error");
        }
    }

    protected String getFirstMatchingStringData(Document document, String nodeName) {
        return getFirstMatchingStringData(document, nodeName, null, null);
    }

    protected String getFirstMatchingStringData(Document document, String nodeName, String attributeKey, String attributeValue) {
        return getFirstMatchFromDocument(document, nodeName, attributeKey, attributeValue, new NodeProcessor<String>() {

            @Override
            public String process(Node node) {
                return getNodeValue(node);
            }
        });
    }

    /**
     * Walks matches in document order and returns the first non-null processor result. For
     * example, with nodeName "Tracking", key "event" and value "start", only Tracking elements
     * carrying event="start" reach the processor. Returns null for a null document or when nothing
     * matches.
     */
    protected <T> T getFirstMatchFromDocument(Document document, String nodeName, String attributeKey, String attributeValue, NodeProcessor<T> nodeProcessor) {
        if (document != null) {
            NodeList nodeList = document.getElementsByTagName(nodeName);
            if (nodeList != null) {
                List<String> attributeValues = attributeValue == null ? null : Arrays.asList(attributeValue);
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node != null && nodeMatchesAttributeFilter(node, attributeKey, attributeValues)) {
                        T toReturn = nodeProcessor.process(node);
                        if (toReturn != null) {
                            return toReturn;
                        }
                    }
                }
            }
        }
        return null;
    }

    protected boolean nodeMatchesAttributeFilter(Node node, String attributeKey, List<String> attributeValues) {
        // A missing key or value disables filtering, so every node passes.
        if (attributeKey == null || attributeValues == null) {
            return true;
        }
        NamedNodeMap nodeAttributes = node.getAttributes();
        if (nodeAttributes != null) {
            Node attribute = nodeAttributes.getNamedItem(attributeKey);
            if (attribute != null) {
                return attributeValues.contains(attribute.getNodeValue());
            }
        }
        return false;
    }

    protected static String getNodeValue(Node node) {
        // Returns the trimmed value of the first child, or null when there is no child or it has
        // no value. Text that is only whitespace comes back as an empty string, which is non-null
        // and so still ends a search.
        return (node == null || node.getFirstChild() == null || node.getFirstChild().getNodeValue() == null) ? null : node.getFirstChild().getNodeValue().trim();
    }

    public List<MNGAd> getAds() {
        return mAds;
    }

    public MNGTracker getErrorTrackers() {
        // mError is null when parsing has not happened or the document has no Error element.
        return new MNGTracker(mError);
    }
}

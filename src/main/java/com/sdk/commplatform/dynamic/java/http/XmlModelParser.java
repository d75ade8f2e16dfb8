/*
 * Turns XML bytes into model objects by reflection. parse builds a DOM and takes its root element.
 * fill then creates the model with its no-argument constructor and sets each public field from the
 * root's direct children of the same name, recursing through value for nested models and list
 * items. text reads one child's text without a model. Any failure, from bad XML to an unparsable
 * number, surfaces as IllegalArgumentException.
 */
package com.sdk.commplatform.dynamic.java.http;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fills a model's public fields from the child elements of an XML root of the same names: strings, numbers,
 * nested models, and lists (one element per item).
 */
public class XmlModelParser {

    public static <T> T parse(byte[] xml, Class<T> type) {
        return parse(xml, type, null);
    }

    /** For a generic holder such as GiftList&lt;T&gt;, itemType is the class of its list items. */
    public static <T> T parse(byte[] xml, Class<T> type, Class<?> itemType) {
        try {
            return fill(root(xml), type, itemType);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot parse " + type.getSimpleName(), e);
        }
    }

    /** The text of the root's first child element of that name, or null. */
    public static String text(byte[] xml, String name) {
        try {
            List<Element> found = children(root(xml), name);
            return found.isEmpty() ? null : found.get(0).getTextContent();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot parse " + name, e);
        }
    }

    private static Element root(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    /**
     * Only direct children count and element names are matched case-sensitively; text and comment
     * nodes are skipped, and an absent name gives an empty list.
     */
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                found.add((Element) n);
            }
        }
        return found;
    }

    private static <T> T fill(Element element, Class<T> type, Class<?> itemType) throws Exception {
        T model = type.getDeclaredConstructor().newInstance();
        // getFields includes inherited public fields, so a subclass such as LoginModel is filled
        // with its parent's fields.
        for (Field field : type.getFields()) {
            List<Element> found = children(element, field.getName());
            if (List.class.isAssignableFrom(field.getType())) {
                Type arg = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                // A list declared with a type variable, as in a generic holder, has no Class
                // argument, so the caller's itemType stands in.
                Class<?> item = arg instanceof Class ? (Class<?>) arg : itemType;
                // A List or ArrayList field gets an ArrayList; a Vector field gets a Vector.
                List<Object> list = field.getType().isAssignableFrom(ArrayList.class) ? new ArrayList<>() : new Vector<>();
                for (Element e : found) {
                    list.add(value(e, item, itemType));
                }
                // A list field is always set, to an empty list when nothing matches, so callers
                // never see null there.
                field.set(model, list);
            } else if (!found.isEmpty()) {
                field.set(model, value(found.get(0), field.getType(), itemType));
            }
        }
        return model;
    }

    private static Object value(Element element, Class<?> type, Class<?> itemType) throws Exception {
        String text = element.getTextContent();
        if (type == String.class) {
            return text;
        } else if (type == int.class) {
            // Integer and Long parsing reject surrounding whitespace and empty text; parse reports
            // the error as IllegalArgumentException.
            return Integer.valueOf(text);
        } else if (type == long.class) {
            return Long.valueOf(text);
        } else if (type == double.class) {
            return Double.valueOf(text);
        }
        // Any other type is treated as a nested model, so it needs an accessible no-argument
        // constructor.
        return fill(element, type, itemType);
    }
}

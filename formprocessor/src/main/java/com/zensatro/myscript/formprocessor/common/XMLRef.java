/*
 * Builds and prints references to DOM elements as chains of path steps; each step names its target
 * element and points to the step before it. An element's absolute reference comes from walking up
 * its parents to the document element, which becomes the "/" step. computeRef evaluates a small
 * subset of XPath against a context element. It then turns the absolute reference of the element
 * it finds into one relative to the context by calling relativize and resolve. toString joins the
 * steps with slashes.
 */
package com.zensatro.myscript.formprocessor.common;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XMLRef objects represent paths to XML Element objects, as a chain of
 * components.
 * <p>
 * Fields:
 * <ul>
 * <li> component: either "/" (the document element), "." (the context
 * element), ".." (the parent element) or a path component of the form
 * NAME[INDEX] (the INDEX-th sibling named NAME, counted from zero);
 * <li> baseRef: the reference the component applies to, or null for the first
 * component of the path.
 * </ul>
 * An XMLRef is absolute when its first component is "/", relative otherwise.
 */
public class XMLRef {
    /**
     * Recurses once per ancestor, so the document element becomes "/" and each element below it
     * gets NAME[INDEX]; the second b child of the document element prints as /b[1]. The element
     * must be attached to a document, since its parent node is read without a null check.
     */
    public XMLRef(Element target) {
        this.target = target;
        Node pn = target.getParentNode();
        if (pn.getNodeType() == Node.ELEMENT_NODE) {
            baseRef = new XMLRef((Element)pn);
            component = computeComponent(target);
        } else {
            assert (pn.getNodeType() == Node.DOCUMENT_NODE);
            baseRef = null;
            component = "/";
        }
    }

    public XMLRef(Element target, XMLRef baseRef, String component) {
        this.target = target;
        this.baseRef = baseRef;
        this.component = component;
    }

    /**
     * Paths containing "//" are not evaluated. Each step must be ".", "..", their axis forms, or
     * NAME[INDEX] with a letters-only name and an explicit index. Any step that finds nothing
     * makes the whole result null; this includes ".." above the document element and a bare name
     * without an index.
     */
    public static XMLRef computeRef(Element context, String xpathRef) {
        Element target = null;
        if (xpathRef.indexOf("//") == -1) {
            Element cur = null;
            String[] components = null;
            if (xpathRef.startsWith("/")) {
                cur = context.getOwnerDocument().getDocumentElement();
                // A leading slash starts at the document element, and the first step then selects
                // among its children; "/" alone leaves one empty step and yields null.
                components = xpathRef.substring(1).split("/");
            } else {
                cur = context;
                components = xpathRef.split("/");
            }
            for (int i = 0; i < components.length; i++) {
                Element parent = cur;
                // Clearing cur first lets a step that matches nothing end the walk with null.
                cur = null;
                String component = components[i];
                if (component.equals(".") || component.equals("self::node()")) {
                    cur = parent;
                } else if (component.equals("..") || component.equals("parent::node()")) {
                    Node pn = parent.getParentNode();
                    cur = (pn != null && pn.getNodeType() == Node.ELEMENT_NODE) ? (Element)pn : null;
                } else {
                    // The index counts only child elements with that name, from zero, so b[1] is
                    // the second b child.
                    Pattern pattern = Pattern.compile("^([a-zA-Z]+)\\[([0-9]+)\\]$");
                    Matcher matcher = pattern.matcher(component);
                    if (matcher.matches()) {
                        String name = matcher.group(1);
                        int wantedIndex = Integer.valueOf(matcher.group(2));
                        int matchCount = 0;
                        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                            if ((node.getNodeType() == Node.ELEMENT_NODE)
                                    && (node.getNodeName().equals(name) == true)) {
                                if (matchCount == wantedIndex) {
                                    cur = (Element)node;
                                    break;
                                }
                                ++matchCount;
                            }
                        }
                    }
                }
                if (cur == null) {
                    break;
                }
            }
            target = cur;
        }
        if (target == null) {
            return null;
        } else {
            // The target is re-expressed relative to context, then hung under a "." ref to context
            // so it prints as a relative path. A path landing on context itself, like ".", gives
            // the "." ref to context.
            XMLRef contextRef = new XMLRef(context, null, ".");
            // relativize throws when asked for a ref to its own context, so that case returns the
            // "." ref directly.
            if (target == context) {
                return contextRef;
            }
            XMLRef targetRef = new XMLRef(target);
            targetRef = targetRef.relativize(contextRef);
            targetRef = targetRef.resolve(contextRef);
            return targetRef;
        }
    }

    public final Element getTarget() {
        return target;
    }

    public final XMLRef getBaseRef() {
        return baseRef;
    }

    public final String getComponent() {
        return component;
    }

    public final boolean isAbsolute() {
        // Absolute exactly when the root step of the chain is "/", whatever steps follow.
        return ((baseRef == null) ? component.equals("/") : baseRef.isAbsolute());
    }

    /**
     * Returns this reference expressed relative to the target of the given
     * context, or this reference itself when no relative path can be found.
     */
    public final XMLRef relativize(XMLRef context) {
        if (!isAbsolute()) {
            throw new IllegalStateException("can't relativize a relative XMLRef");
        }
        if (context.getTarget() == target) {
            throw new IllegalArgumentException(
                "invalid context, can't relativize an XMLRef from itself");
        }
        XMLRef relativeRef = internalRelativize(context);
        return (relativeRef == null) ? this : relativeRef;
    }

    /**
     * Copies every step of the chain and gives the root step context as its base, so the original
     * relative ref is left unchanged.
     */
    public final XMLRef resolve(XMLRef context) {
        if (isAbsolute())
            throw new IllegalStateException("can't resolve an absolute XMLRef");
        if (baseRef == null) {
            return new XMLRef(target, context, component);
        } else {
            return new XMLRef(target, baseRef.resolve(context), component);
        }
    }

    /**
     * True only when n2 is a strict ancestor of n1; a node is not its own descendant.
     */
    private final boolean isDescendant(Node n1, Node n2) {
        while (true) {
            n1 = n1.getParentNode();
            if (n1 == null) {
                return false;
            }
            if (n1 == n2) {
                return true;
            }
        }
    }

    /**
     * Counts earlier siblings with the same node name, so the third b child gets b[2], matching
     * how computeRef reads indexes.
     */
    private final String computeComponent(Element target) {
        int knownNodes = 0;
        for (Node node = target.getPreviousSibling(); node != null; node = node.getPreviousSibling()) {
            if (node.getNodeName().equals(target.getNodeName())) {
                ++knownNodes;
            }
        }
        return target.getNodeName() + "[" + knownNodes + "]";
    }

    /**
     * When the target lies under the context, the result is NAME[INDEX] steps going down. When the
     * target lies above it, the result is one ".." step per level. Otherwise the base ref is
     * relativized and this step appended. For context /a[0] and target /b[0], the base "/" is an
     * ancestor of the context, giving "..", so the result is ../b[0]. Returns null when no case
     * applies; the root step of a result has a null base.
     */
    private XMLRef internalRelativize(XMLRef context) {
        XMLRef relativeRef = null;
        if (isDescendant(target, context.getTarget())) {
            Stack<XMLRef> refStack = new Stack<XMLRef>();
            Element e = target;
            // Steps are pushed from the target upward and then popped, so the chain is rebuilt
            // from the context's child downward.
            do {
                refStack.push(new XMLRef(e, null, computeComponent(e)));
                e = (Element)e.getParentNode();
            } while (e != context.getTarget());
            while (refStack.size() > 0) {
                XMLRef item = refStack.pop();
                relativeRef = new XMLRef(item.getTarget(), relativeRef, item.getComponent());
            }
        } else if (isDescendant(context.getTarget(), target)) {
            Element e = context.getTarget();
            do {
                e = (Element)e.getParentNode();
                relativeRef = new XMLRef(e, relativeRef, "..");
            } while (relativeRef.getTarget() != target);
        } else if (baseRef != null) {
            relativeRef = baseRef.internalRelativize(context);
            if (relativeRef != null)
                relativeRef = new XMLRef(target, relativeRef, component);
        }
        return relativeRef;
    }

    public final String toString() {
        if (baseRef == null) {
            return component;
        } else {
            String s = baseRef.toString();
            // A leading "." step is dropped so refs from computeRef print without "./". The "/"
            // root already ends with a slash, so no second slash is added after it.
            if (s.equals(".") || s.equals("self::node()")) {
                return component;
            } else {
                if (!s.endsWith("/"))
                    s += "/";
                return s + component;
            }
        }
    }

    /**
     * Assigned only by the constructors.
     */
    private Element target;
    private XMLRef baseRef;
    private String component;
}

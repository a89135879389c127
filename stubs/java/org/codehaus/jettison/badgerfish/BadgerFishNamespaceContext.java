/*
 * Stands in for org.codehaus.jettison.badgerfish.BadgerFishNamespaceContext of Jettison (the
 * published one is built on javax.xml.namespace): the prefix bindings in scope, one map per open
 * element, used by the BadgerFish reader and writer here.
 */
package org.codehaus.jettison.badgerfish;

import com.bridato.javax.xml.namespace.NamespaceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class BadgerFishNamespaceContext implements NamespaceContext {
    private final ArrayList<Map<String, String>> scopes = new ArrayList<Map<String, String>>();

    BadgerFishNamespaceContext() {
        push();
    }

    void push() {
        scopes.add(new HashMap<String, String>());
    }

    void pop() {
        scopes.remove(scopes.size() - 1);
    }

    void bind(String prefix, String uri) {
        scopes.get(scopes.size() - 1).put(prefix, uri);
    }

    public String getNamespaceURI(String prefix) {
        for (int i = scopes.size() - 1; i >= 0; i--) {
            if (scopes.get(i).containsKey(prefix)) {
                return scopes.get(i).get(prefix);
            }
        }
        return null;
    }

    public String getPrefix(String uri) {
        for (int i = scopes.size() - 1; i >= 0; i--) {
            for (Map.Entry<String, String> e : scopes.get(i).entrySet()) {
                if (e.getValue().equals(uri) && uri.equals(getNamespaceURI(e.getKey()))) {
                    return e.getKey();
                }
            }
        }
        return null;
    }
}

// Part of the stand-in for the iFlytek MSC speech library (not served by any registry): what the
// cloud does with an uploaded ABNF grammar. It reads the rules ("$name = a | b [c] (d e)!id(n);",
// "root $name;", "!slot<name>;") and matches a heard sentence against the root rule. Each slot rule
// that took part gives a semantic value: the last "!id(n)" matched inside it, else the words it
// matched. The answer is the grammar result JSON (ws / cw / w, sc, gm, mn).
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parses each rule into a tree of words, references, alternatives, sequences and optional parts,
 * then matches a sentence by carrying every reachable text position, with its slot values, forward
 * through that tree, so all readings are tried. The first reading that ends exactly at the
 * sentence's end supplies the slot values. Unlike the iFlytek cloud, which recognizes spoken audio
 * on its servers, this only matches text handed to it, in-process.
 */
class AbnfGrammar {
    private static final int WORD = 0, REF = 1, ALT = 2, SEQ = 3, OPT = 4;

    private static final class Node {
        final int kind;
        final String text;
        final List<Node> items = new ArrayList<Node>();
        String id;

        Node(int kind, String text) {
            this.kind = kind;
            this.text = text;
        }
    }

    private static final class State {
        final int pos;
        final Map<String, String> slots;
        final String id;

        State(int pos, Map<String, String> slots, String id) {
            this.pos = pos;
            this.slots = slots;
            this.id = id;
        }
    }

    private final Map<String, Node> rules = new LinkedHashMap<String, Node>();
    private final Set<String> slots = new HashSet<String>();
    private String root;
    private List<String> tokens;
    private int next;

    AbnfGrammar(String content) {
        for (String statement : content.replaceAll("(?m)//.*$", "").split(";")) {
            String s = statement.trim();
            if (s.startsWith("root")) {
                root = s.substring(4).trim().replace("$", "");
            } else if (s.startsWith("!slot<")) {
                slots.add(s.substring(6, s.indexOf('>')).trim());
            } else if (s.startsWith("$") && s.contains("=")) {
                int eq = s.indexOf('=');
                tokens = tokenize(s.substring(eq + 1));
                next = 0;
                rules.put(s.substring(1, eq).trim(), parseAlternatives());
            }
        }
    }

    private static List<String> tokenize(String body) {
        List<String> list = new ArrayList<String>();
        int i = 0;
        while (i < body.length()) {
            char c = body.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if ("()[]|".indexOf(c) >= 0) {
                list.add(String.valueOf(c));
                i++;
            } else if (c == '!') {
                int end = body.indexOf(')', i) + 1;
                list.add(body.substring(i, end));
                i = end;
            } else {
                int start = i++;
                while (i < body.length() && !Character.isWhitespace(body.charAt(i))
                        && "()[]|!$".indexOf(body.charAt(i)) < 0) {
                    i++;
                }
                list.add(body.substring(start, i));
            }
        }
        return list;
    }

    private Node parseAlternatives() {
        Node alt = new Node(ALT, null);
        alt.items.add(parseSequence());
        while (next < tokens.size() && tokens.get(next).equals("|")) {
            next++;
            alt.items.add(parseSequence());
        }
        return alt;
    }

    private Node parseSequence() {
        Node seq = new Node(SEQ, null);
        while (next < tokens.size() && !"|)]".contains(tokens.get(next))) {
            String token = tokens.get(next++);
            Node item;
            if (token.equals("(")) {
                item = parseAlternatives();
                next++;
            } else if (token.equals("[")) {
                item = new Node(OPT, null);
                item.items.add(parseAlternatives());
                next++;
            } else if (token.startsWith("!id(")) {
                seq.items.get(seq.items.size() - 1).id = token.substring(4, token.length() - 1);
                continue;
            } else if (token.startsWith("$")) {
                item = new Node(REF, token.substring(1));
            } else {
                item = new Node(WORD, token);
            }
            seq.items.add(item);
        }
        return seq;
    }

    private List<State> match(Node node, String text, State in) {
        List<State> out = new ArrayList<State>();
        switch (node.kind) {
            case WORD:
                if (text.startsWith(node.text, in.pos)) {
                    out.add(new State(in.pos + node.text.length(), in.slots, in.id));
                }
                break;
            case REF:
                Node rule = rules.get(node.text);
                if (rule != null) {
                    for (State s : match(rule, text, new State(in.pos, in.slots, null))) {
                        Map<String, String> values = s.slots;
                        if (slots.contains(node.text)) {
                            values = new LinkedHashMap<String, String>(s.slots);
                            values.put(node.text, s.id != null ? s.id : text.substring(in.pos, s.pos));
                        }
                        out.add(new State(s.pos, values, s.id != null ? s.id : in.id));
                    }
                }
                break;
            case ALT:
                for (Node item : node.items) {
                    out.addAll(match(item, text, in));
                }
                break;
            case OPT:
                out.add(in);
                out.addAll(match(node.items.get(0), text, in));
                break;
            default:
                out.add(in);
                for (Node item : node.items) {
                    List<State> step = new ArrayList<State>();
                    for (State s : out) {
                        step.addAll(match(item, text, s));
                    }
                    out = step;
                }
                break;
        }
        if (node.id != null) {
            List<State> tagged = new ArrayList<State>();
            for (State s : out) {
                tagged.add(new State(s.pos, s.slots, node.id));
            }
            out = tagged;
        }
        return out;
    }

    /**
     * The grammar result for a heard sentence; punctuation is not heard.
     */
    String recognize(String heard) throws JSONException {
        String text = heard.replaceAll("[\\s\\p{P}]", "");
        Map<String, String> found = null;
        if (root != null && rules.containsKey(root)) {
            for (State s : match(new Node(REF, root), text, new State(0, new LinkedHashMap<String, String>(), null))) {
                if (s.pos == text.length()) {
                    found = s.slots;
                    break;
                }
            }
        }
        JSONObject word = new JSONObject().put("gm", "0");
        if (found == null) {
            word.put("w", "nomatch:out-of-voca").put("sc", "0");
        } else {
            word.put("w", text).put("sc", "100").put("mn", new JSONArray().put(new JSONObject(found)));
        }
        JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
        return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
    }
}

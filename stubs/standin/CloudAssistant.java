/*
 * Part of the cloud server stand-in (CloudServer hands it the "assistant/..." commands of a
 * logged-in member of the home): the scene modes of a home, their appointments and the home's data
 * version, kept in memory. Every change raises the version, so the app's version poll sees it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

class CloudAssistant {
    private final Map<Long, Map<Long, JsonObject>> modesByHome = new LinkedHashMap<Long, Map<Long, JsonObject>>();
    private final Map<Long, Integer> versions = new LinkedHashMap<Long, Integer>();
    private long nextId = 1;

    JsonObject answer(String c, Map<String, String> p, long homeId) {
        Map<Long, JsonObject> modes = modesByHome.get(homeId);
        if (modes == null) {
            modes = new LinkedHashMap<Long, JsonObject>();
            modesByHome.put(homeId, modes);
        }
        if (c.equals("assistant/data/version")) return ok(version(homeId));
        if (c.equals("assistant/data/all")) {
            JsonArray list = new JsonArray();
            for (JsonObject m : modes.values()) list.add(m);
            JsonObject all = new JsonObject();
            all.add("modes", list);
            all.add("dataSources", new JsonArray());
            all.add("dataVersion", version(homeId));
            return ok(all);
        }
        if (c.equals("assistant/mode/add") || c.equals("assistant/mode/update")) {
            JsonObject mode = JsonParser.parseString(p.get("data")).getAsJsonObject();
            long id = c.endsWith("add") ? nextId++ : mode.get("modeId").getAsLong();
            if (!c.endsWith("add") && !modes.containsKey(id)) return error(3301, "no such mode");
            mode.addProperty("modeId", id);
            mode.addProperty("homegroupId", homeId);
            mode.add("appointments", appointments(mode.get("appointments"), id));
            modes.put(id, mode);
            return changed(homeId, mode);
        }
        JsonObject mode = modes.get(parse(p.get("modeId")));
        if (mode == null) return error(3301, "no such mode");
        if (c.equals("assistant/mode/delete")) {
            modes.remove(mode.get("modeId").getAsLong());
            return changed(homeId, mode);
        }
        JsonArray held = mode.getAsJsonArray("appointments");
        JsonObject result = new JsonObject();
        if (c.equals("assistant/appointment/add") || c.equals("assistant/appointment/update")) {
            JsonArray sent = appointments(JsonParser.parseString(p.get("data")), mode.get("modeId").getAsLong());
            for (JsonElement a : sent) {
                remove(held, a.getAsJsonObject().get("appointmentId").getAsLong());
                held.add(a);
            }
            result.add("appointments", sent);
            return changed(homeId, result);
        }
        if (c.equals("assistant/appointment/delete")) {
            JsonArray ids = new JsonArray();
            for (String id : p.get("appointmentId").split("&appointmentId=")) {
                if (remove(held, parse(id))) ids.add(parse(id));
            }
            result.add("appointmentIds", ids);
            return changed(homeId, result);
        }
        return error(1002, "unknown command " + c);
    }

    /** Appointments of a mode; new ones (id 0) get an id. */
    private JsonArray appointments(JsonElement list, long modeId) {
        JsonArray out = new JsonArray();
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("appointmentId") || a.get("appointmentId").getAsLong() == 0) a.addProperty("appointmentId", nextId++);
            a.addProperty("modeId", modeId);
            out.add(a);
        }
        return out;
    }

    private static boolean remove(JsonArray list, long appointmentId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("appointmentId").getAsLong() == appointmentId) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private JsonObject changed(long homeId, JsonObject result) {
        Integer v = versions.get(homeId);
        versions.put(homeId, v == null ? 1 : v + 1);
        return ok(result);
    }

    private JsonObject version(long homeId) {
        Integer v = versions.get(homeId);
        JsonObject o = new JsonObject();
        o.addProperty("homegroupId", String.valueOf(homeId));
        o.addProperty("versionId", String.valueOf(homeId));
        o.addProperty("versionNo", String.valueOf(v == null ? 0 : v));
        return o;
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", "0");
        o.addProperty("msg", "");
        o.add("result", result);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", String.valueOf(code));
        o.addProperty("msg", msg);
        o.add("result", new JsonObject());
        return o;
    }
}

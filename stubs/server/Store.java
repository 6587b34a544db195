/* Record store of the stand-in for the app's own backend: collections loaded from data/*.json into memory,
   config.json as one object, a set of (kind, target, user) relations for likes, collects and follows, and the
   uploaded files by key with the upload tokens handed out. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Set<String> rel = new HashSet<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Set<String> upTokens = ConcurrentHashMap.newKeySet();
    final JsonObject cfg;

    Store(Path dir) {
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                JsonElement e = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8));
                String name = f.getFileName().toString().replace(".json", "");
                if (e.isJsonArray()) {
                    List<JsonObject> l = new ArrayList<>();
                    e.getAsJsonArray().forEach(x -> l.add(x.getAsJsonObject()));
                    tables.put(name, l);
                } else tables.put(name, new ArrayList<>(List.of(e.getAsJsonObject())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cfg = one("config");
    }

    List<JsonObject> all(String t) {
        return tables.computeIfAbsent(t, k -> new ArrayList<>());
    }

    List<JsonObject> where(String t, Predicate<JsonObject> p) {
        return all(t).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject get(String t, int id) {
        return all(t).stream().filter(r -> Routes.i(r, "id") == id).findFirst().orElse(null);
    }

    JsonObject one(String t) {
        return all(t).isEmpty() ? new JsonObject() : all(t).get(0);
    }

    JsonObject add(String t, JsonObject r) {
        r.addProperty("id", all(t).stream().mapToInt(x -> Routes.i(x, "id")).max().orElse(0) + 1);
        all(t).add(r);
        return r;
    }

    boolean remove(String t, Predicate<JsonObject> p) {
        return all(t).removeIf(p);
    }

    boolean has(String kind, Object target, int user) {
        return rel.contains(kind + ":" + target + ":" + user);
    }

    boolean set(String kind, Object target, int user, boolean on) {
        String k = kind + ":" + target + ":" + user;
        return on ? rel.add(k) : rel.remove(k);
    }

    int count(String kind, Object target) {
        String pre = kind + ":" + target + ":";
        return (int) rel.stream().filter(k -> k.startsWith(pre)).count();
    }

    List<Integer> targets(String kind, int user) {
        String pre = kind + ":", post = ":" + user;
        return rel.stream().filter(k -> k.startsWith(pre) && k.endsWith(post))
                .map(k -> Integer.parseInt(k.substring(pre.length(), k.length() - post.length()))).sorted()
                .collect(Collectors.toList());
    }
}

package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (see StubServer): the read-only catalogue of subjects,
 * courses, sections, questions, test papers and membership prices, loaded from catalogue.json
 * (stubs/server/data, on the class path). Rows come out as maps keyed by the field names the app
 * reads.
 */
public final class Catalogue {
    final List<Map<String, Object>> subjects, courses, sections, topics, papers, prices;
    private final Map<Integer, Map<String, Object>> subjectById = new HashMap<>(), courseById = new HashMap<>(),
            sectionById = new HashMap<>(), topicById = new LinkedHashMap<>();

    /** Reads catalogue.json from the class path, else from stubs/server/data in the working directory. */
    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/catalogue.json")) {
            byte[] bytes = in != null ? in.readAllBytes()
                    : Files.readAllBytes(Path.of("stubs", "server", "data", "catalogue.json"));
            return new Catalogue(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json not found", e);
        }
    }

    @SuppressWarnings("unchecked")
    Catalogue(String json) {
        Map<String, Object> root = (Map<String, Object>) Json.parse(json);
        Map<String, Object> columns = (Map<String, Object>) root.get("columns");
        subjects = table(root, columns, "subjects");
        courses = table(root, columns, "courses");
        sections = table(root, columns, "sections");
        topics = table(root, columns, "topics");
        papers = table(root, columns, "papers");
        prices = table(root, columns, "prices");
        for (Map<String, Object> s : subjects) {
            s.put("subjectType", "1");
            subjectById.put(num(s, "subjectId"), s);
        }
        for (Map<String, Object> c : courses) courseById.put(num(c, "curriculumId"), c);
        for (Map<String, Object> s : sections) sectionById.put(num(s, "sectionId"), s);
        Map<Integer, Integer> perSection = new HashMap<>();
        for (Map<String, Object> t : topics) {
            topicById.put(num(t, "topicId"), t);
            int sec = num(t, "sectionId");
            int n = perSection.merge(sec, 1, Integer::sum);
            t.put("topicName", nameOf(sec) + " 第" + n + "题");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> table(Map<String, Object> root, Map<String, Object> columns, String name) {
        List<Object> cols = (List<Object>) columns.get(name);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object row : (List<Object>) root.get(name)) {
            List<Object> cells = (List<Object>) row;
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < cols.size(); i++) m.put((String) cols.get(i), cells.get(i));
            out.add(m);
        }
        return out;
    }

    static int num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).intValue();
    }

    Map<String, Object> topic(int id) {
        return topicById.get(id);
    }

    /** Name of a section, course or subject id. */
    String nameOf(int id) {
        if (sectionById.containsKey(id)) return (String) sectionById.get(id).get("sectionName");
        if (courseById.containsKey(id)) return (String) courseById.get(id).get("curriculumName");
        if (subjectById.containsKey(id)) return (String) subjectById.get(id).get("subjectName");
        return "";
    }

    /** The subject row a membership covers, as the purchased-subjects list reads it; memberId 0 is "全科" (all subjects). */
    Map<String, Object> memberSubject(int memberId) {
        if (subjectById.containsKey(memberId)) return subjectById.get(memberId);
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("subjectId", memberId);
        all.put("parentSubjectId", 0);
        all.put("subjectName", memberId == 0 ? "全科" : nameOf(memberId));
        all.put("isLeafSubject", "1");
        all.put("subjectNameLetter", "q");
        all.put("subjectType", "1");
        return all;
    }

    /** The id one level up from a section (its parent) or a course (its subject); -1 otherwise. */
    private int up(int id) {
        if (sectionById.containsKey(id)) return num(sectionById.get(id), "parentSectionId");
        if (courseById.containsKey(id)) return num(courseById.get(id), "subjectId");
        return -1;
    }

    /** True when id is ancestor itself or lies below it (sections, then course, then subject). */
    boolean isUnder(int id, int ancestor) {
        for (int k = id; k != -1; k = up(k)) if (k == ancestor) return true;
        return false;
    }

    /** The subject a section, course or subject id belongs to; -1 when unknown. */
    int subjectOf(int id) {
        for (int k = id; k != -1; k = up(k)) if (subjectById.containsKey(k)) return k;
        return -1;
    }

    List<Map<String, Object>> topicsUnder(int nodeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : topics) if (isUnder(num(t, "sectionId"), nodeId)) out.add(t);
        return out;
    }

    List<Map<String, Object>> childSubjects(int parentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : subjects) if (num(s, "parentSubjectId") == parentId) out.add(s);
        return out;
    }

    List<Map<String, Object>> coursesOf(int subjectId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : courses) {
            if (num(c, "subjectId") == subjectId) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("curriculumId", c.get("curriculumId"));
                m.put("curriculumName", c.get("curriculumName"));
                out.add(m);
            }
        }
        return out;
    }

    /** Sections whose parent is parentId, with isLeafSection ("1" = has children) and topicCount. */
    List<Map<String, Object>> childSections(int parentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : sections) {
            if (num(s, "parentSectionId") != parentId) continue;
            int id = num(s, "sectionId");
            boolean hasChildren = false;
            for (Map<String, Object> c : sections) hasChildren |= num(c, "parentSectionId") == id;
            Map<String, Object> m = new LinkedHashMap<>(s);
            m.put("isLeafSection", hasChildren ? "1" : "0");
            m.put("topicCount", topicsUnder(id).size());
            out.add(m);
        }
        return out;
    }

    /** The full question shape; withOptions false gives the search-row shape. */
    Map<String, Object> topicJson(Map<String, Object> t, boolean withOptions) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"topicId", "sectionId", "topicName", "topicContent", "topiceType", "answerExp",
                "isCorrectSelect"}) m.put(k, t.get(k));
        if (withOptions) {
            List<Object> opts = new ArrayList<>();
            for (Object o : (List<?>) t.get("options")) opts.add(Map.of("selectContent", o));
            m.put("topiceSelectInfos", opts);
        }
        return m;
    }
}

/*
 * Stand-in for the quiz server (http://quizhost.example/quize/api/), which can't be had here.
 * It answers action=level_list and action=question_list&level_id=..&cat_id=.. from a plain data
 * file, computing each reply from that file. The app's URLs stay as they are: the JVM's proxy
 * setting (http.proxyHost, http.proxyPort) sends them here.
 *
 * The data file holds one record a line, its fields split by '|'; blank lines and lines starting
 * with '#' are skipped:
 *   level|level_id|level_name
 *   category|cat_id|level_id|cat_name
 *   question|question_id|level_id|cat_id|question_type|question_answer|question|A|B|C|D|additional_info
 * question_answer is the letter (A to D) of the right option.
 *
 * Run: java quizserver.QuizServer PORT DATAFILE (on the test class path; see the README).
 */
package quizserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizServer {

    private final List<String[]> levels = new ArrayList<>();
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> questions = new ArrayList<>();

    private QuizServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            switch (fields[0] + "/" + fields.length) {
                case "level/3": levels.add(fields); break;
                case "category/4": categories.add(fields); break;
                case "question/12": questions.add(fields); break;
                default: throw new IOException(dataFile + ": not a record: " + line);
            }
        }
    }

    /** Serves the data file on 127.0.0.1 at the port (0: any free one) until stopped. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        final QuizServer data = new QuizServer(dataFile);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/quize/api/", exchange -> {
            byte[] body;
            try {
                body = data.reply(query(exchange.getRequestURI().getRawQuery())).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"),
                    kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private JSONObject reply(Map<String, String> query) throws JSONException {
        String action = query.get("action");
        if ("level_list".equals(action)) {
            JSONArray levelList = new JSONArray();
            for (String[] level : levels) {
                JSONArray categoryList = new JSONArray();
                for (String[] category : categories) {
                    if (category[2].equals(level[1])) {
                        categoryList.put(new JSONObject().put("cat_id", category[1])
                                .put("level_id", category[2]).put("cat_name", category[3]));
                    }
                }
                levelList.put(new JSONObject().put("level_id", level[1])
                        .put("level_name", level[2]).put("category_list", categoryList));
            }
            return levelList.length() == 0 ? failure("No level found")
                    : new JSONObject().put("success", "1").put("level_list", levelList);
        }
        if ("question_list".equals(action)) {
            JSONArray questionList = new JSONArray();
            for (String[] q : questions) {
                if (q[2].equals(query.get("level_id")) && q[3].equals(query.get("cat_id"))) {
                    questionList.put(new JSONObject().put("question_id", q[1])
                            .put("question_type", q[4]).put("question_answer", q[5])
                            .put("question", q[6]).put("A", q[7]).put("B", q[8]).put("C", q[9])
                            .put("D", q[10]).put("additional_info", q[11]));
                }
            }
            return questionList.length() == 0 ? failure("Question not found")
                    : new JSONObject().put("success", "1").put("question_list", questionList);
        }
        return failure("Unknown action: " + action);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", "0").put("message", message);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Quiz server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}

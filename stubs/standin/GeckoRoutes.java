/*
 * Part of the stand-in server (see StandInServer): the Gecko resource-package check and download that the offline
 * packages' update (com.bytedance.geckox.GeckoClient) calls, answered from data/gecko_packages.json; each package is a
 * zip made here from the channel's files.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GeckoRoutes {
    static final String PACKAGE_PATH = "/mars/gecko/server/v4/package/";

    private GeckoRoutes() {
    }

    static void register(final StandInServer s) {
        // the check: for each access key of "deployments", the channels of the data whose version is newer than
        // the "local" one (none: 0), with the address, length and md5 of their zip
        s.route("/mars/gecko/server/combine/check", r -> {
            JSONObject deployments = r.json.optJSONObject("deployments");
            if (deployments == null) {
                return new JSONObject().put("status", 2000).put("msg", "deployments missing");
            }
            JSONObject all = s.dataObject("gecko_packages.json");
            JSONObject packages = new JSONObject();
            for (Iterator<String> keys = deployments.keys(); keys.hasNext(); ) {
                String accessKey = keys.next();
                JSONObject deployment = deployments.getJSONObject(accessKey);
                JSONObject local = deployment.optJSONObject("local");
                JSONObject channels = all.optJSONObject(accessKey);
                JSONArray list = new JSONArray();
                for (Iterator<String> it = channels == null ? null : channels.keys(); it != null && it.hasNext(); ) {
                    String channel = it.next();
                    JSONObject data = channels.getJSONObject(channel);
                    long localVersion = local == null ? 0 : local.optLong(channel, 0);
                    if (data.getLong("version") <= localVersion) {
                        continue;
                    }
                    byte[] zip = zip(data.getJSONObject("files"));
                    String url = "http://" + r.headers.get("host") + PACKAGE_PATH + accessKey + "/" + channel + "/"
                            + data.getLong("version") + ".zip";
                    list.put(new JSONObject().put("channel", channel).put("version", data.getLong("version"))
                            .put("package_type", 0)
                            .put("full_package", new JSONObject().put("id", data.optLong("id", data.getLong("version")))
                                    .put("url_list", new JSONArray().put(url)).put("length", zip.length)
                                    .put("md5", md5(zip))));
                }
                packages.put(accessKey, list);
            }
            return new JSONObject().put("status", 0).put("data", new JSONObject().put("packages", packages));
        });
        // the download: /<access key>/<channel>/<version>.zip, from the byte a "range: bytes=N-" header names
        s.route(PACKAGE_PATH + "*", r -> {
            String[] parts = r.path.substring(PACKAGE_PATH.length()).split("/");
            JSONObject channels = s.dataObject("gecko_packages.json").optJSONObject(parts[0]);
            JSONObject data = parts.length == 3 && channels != null ? channels.optJSONObject(parts[1]) : null;
            if (data == null || !parts[2].equals(data.getLong("version") + ".zip")) {
                return StandInServer.fail(404, "no such package");
            }
            byte[] zip = zip(data.getJSONObject("files"));
            String range = r.headers.get("range");
            if (range != null && range.startsWith("bytes=")) {
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                zip = java.util.Arrays.copyOfRange(zip, Math.min(from, zip.length), zip.length);
            }
            return zip;
        });
    }

    /** A zip of the files (path → text), the same bytes for the same files. */
    static byte[] zip(JSONObject files) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (Iterator<String> it = files.keys(); it.hasNext(); ) {
                names.add(it.next());
            }
            java.util.Collections.sort(names);
            for (String name : names) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

// Build step: pins the ids of R.java in the packaged resources. Reads R.java and the res folders, writes
// values/public.xml for every resource of R.java that one of the folders defines, and values/ids.xml for every R.id.
// Usage: java ResourcePins.java R.java outDir resDir...
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;

/**
 * Every argument from index 2 on is a res folder, and args[1] only names the output folder. R.java
 * is parsed after all folders are scanned, because each of its fields is looked up in what the
 * folders define.
 */
public class ResourcePins {
    public static void main(String[] args) throws Exception {
        String r = Files.readString(new File(args[0]).toPath());
        // Keys are type/name in R.java spelling, with dots turned into underscores. Values keep
        // the name as the res files write it. For example, style Theme.App gives key
        // style/Theme_App and value Theme.App.
        Map<String, String> defined = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            File[] dirs = new File(args[i]).listFiles();
            // listFiles gives null for a path that is not a readable folder, so such arguments,
            // and plain files inside them, are skipped.
            if (dirs == null) continue;
            for (File dir : dirs) {
                // Qualifiers after the first hyphen are dropped, so drawable-hdpi and values-zh
                // count as drawable and values.
                String type = dir.getName().split("-")[0];
                File[] files = dir.listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (type.equals("values")) {
                        // Matches each element that has a name attribute. Group 1 is the tag,
                        // including tags such as string-array, and group 2 is the name as written.
                        Matcher m = Pattern.compile("<(\\w+(?:-array)?)\\s[^>]*?name=\"([^\"]+)\"([^>]*)>")
                                .matcher(Files.readString(f.toPath()));
                        while (m.find()) {
                            String tag = m.group(1), name = m.group(2);
                            // type is looked for in the whole matched tag, so <item type="id"
                            // name="x"/> is filed as id/x.
                            Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(0));
                            if (tag.equals("item") && t.find()) tag = t.group(1);
                            else if (tag.endsWith("-array")) tag = "array";
                            else if (tag.equals("declare-styleable") || tag.equals("public")) continue;
                            defined.put(tag + "/" + name.replace('.', '_'), name);
                        }
                    } else {
                        // Everything from the first dot is cut, so icon.9.png and main.xml give
                        // icon and main.
                        String name = f.getName().replaceAll("\\..*$", "");
                        defined.put(type + "/" + name, name);
                    }
                }
            }
        }
        StringBuilder pub = new StringBuilder("<resources>\n"), ids = new StringBuilder("<resources>\n");
        // type is the R.java inner class named by the latest class line; nothing resets it at a
        // closing brace.
        String type = null;
        for (String line : r.split("\n")) {
            Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            // Only single int fields with a hex or decimal value match; int[] fields do not, since
            // int must be followed by a space.
            Matcher m = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(line);
            // styleable ints are indexes into attribute arrays, not resource ids, so that whole
            // class is skipped.
            if (type == null || type.equals("styleable") || !m.find()) continue;
            String name = m.group(1), value = m.group(2);
            // Parsed as long so that any eight-digit hex value fits without overflow.
            long id = value.startsWith("0x") ? Long.parseLong(value.substring(2), 16) : Long.parseLong(value);
            // Every R.id is declared in ids.xml and pinned in public.xml even when no folder
            // defines it. Other types are pinned only when defined, and then under the res
            // spelling of the name.
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            else if (!defined.containsKey(type + "/" + name)) continue;
            else name = defined.get(type + "/" + name);
            // %08x pads to eight hex digits, so a value of 255 is written as 0x000000ff.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        }
        File out = new File(args[1], "values");
        // The values folder is made when it is missing, and the two files written below replace
        // any earlier ones.
        out.mkdirs();
        Files.writeString(new File(out, "public.xml").toPath(), pub + "</resources>\n", StandardCharsets.UTF_8);
        Files.writeString(new File(out, "ids.xml").toPath(), ids + "</resources>\n", StandardCharsets.UTF_8);
    }
}

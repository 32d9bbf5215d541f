// Stand-in for the app's backend: reads its catalogue from the JSON files in stubs/backend/data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The data folder: each area reads its own file by name ("members.json" ...), parsed fresh on each load. */
public class Data {

	private final File dir;

	public Data(File dir) {
		this.dir = dir;
	}

	public File dir() {
		return dir;
	}

	/** The parsed file dir/name; a missing or broken file fails loudly. */
	public JsonElement load(String name) {
		File f = new File(dir, name);
		try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r);
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("stand-in backend data " + f.getAbsolutePath() + ": " + e, e);
		}
	}

	/**
	 * System property backend.data, else stubs/backend/data under the working directory (Maven and the start
	 * command run in the project folder), else the same folder found from the compiled classes
	 * (target/test-classes/../../stubs/backend/data).
	 */
	static File defaultDir() {
		String p = System.getProperty("backend.data");
		if (p != null)
			return new File(p);
		File f = new File("stubs/backend/data");
		if (!f.isDirectory()) {
			File beside = besideClasses("../../stubs/backend/data");
			if (beside != null)
				return beside;
		}
		return f;
	}

	/** A path relative to the folder or jar that holds these classes, if it exists. */
	static File besideClasses(String relative) {
		try {
			File classes = new File(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			File f = new File(classes, relative).getCanonicalFile();
			return f.exists() ? f : null;
		} catch (Exception e) {
			return null;
		}
	}
}

// Build step run by exec-maven-plugin (java PrepareAndroid.java <basedir> <kotlin-android-extensions jar>):
// 1. extracts the classes of the AndroidX AARs (target/aars) for kotlinc and javac, and those of the test AARs
//    (target/test-aars) for surefire, and their res/ folders for aapt;
// 2. rewrites the kotlin-android-extensions compiler plugin, built against kotlin-compiler-embeddable, so that it
//    loads in kotlin-maven-plugin's unshaded compiler (org/jetbrains/kotlin/com/intellij/ -> com/intellij/);
// 3. runs Debian's aapt: R for the app and the library packages, and the resources apk Robolectric loads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class PrepareAndroid {
	/**
	 * The aapt command gathers a -S folder and a package name from each AAR in the loop below, so
	 * aapt can run only at the end.
	 */
	public static void main(String[] args) throws Exception {
		Path base = Paths.get(args[0]), target = base.resolve("target");
		List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"-M", base + "/src/main/AndroidManifest.xml", "-S", base + "/src/main/res", "-A", base + "/src/main/assets",
				"-I", "/usr/share/android-framework-res/framework-res.apk", "--custom-package", "com.lorvatro.suadalhomaizi"));
		// These are passed as --extra-packages, so aapt also writes an R class in each library
		// package.
		List<String> packages = new ArrayList<>();
		File[] aars = target.resolve("aars").toFile().listFiles();
		// listFiles returns names in no fixed order; sorting keeps the -S order and the package
		// list the same from one build to the next.
		Arrays.sort(aars);
		for (File aar : aars) {
			try (ZipFile zip = new ZipFile(aar)) {
				unzipClasses(zip, target.resolve("aar-classes"), target.resolve("classes"));
				// Each AAR gets a folder named after its file, so two AARs holding the same res/
				// path do not overwrite each other.
				Path res = target.resolve("aar-res").resolve(aar.getName());
				for (ZipEntry e : Collections.list(zip.entries()))
					if (e.getName().startsWith("res/") && !e.isDirectory()) copy(zip.getInputStream(e), res.resolve(e.getName()));
				if (Files.isDirectory(res.resolve("res"))) aapt.addAll(List.of("-S", res.resolve("res").toString()));
				ZipEntry rTxt = zip.getEntry("R.txt");
				Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, zip.getEntry("AndroidManifest.xml")));
				// A missing or empty R.txt means that AAR gets no R class. androidx.core is left
				// out of the list even when it has resources.
				if (rTxt != null && rTxt.getSize() > 0 && m.find() && !m.group(1).equals("androidx.core")) packages.add(m.group(1));
			}
		}
		// If the test-aars folder is missing, nothing is copied. AARs also present in aars are
		// skipped, because their classes were extracted above.
		File[] testAars = target.resolve("test-aars").toFile().listFiles();
		for (File aar : testAars == null ? new File[0] : testAars)
			if (!new File(target.resolve("aars").toFile(), aar.getName()).exists())
				try (ZipFile zip = new ZipFile(aar)) { unzipClasses(zip, target.resolve("test-classes")); }
		rewritePlugin(Paths.get(args[1]), target.resolve("kotlin-android-extensions.jar"));
		Path r = target.resolve("generated-sources/r");
		Files.createDirectories(r);
		aapt.addAll(List.of("--extra-packages", String.join(":", packages), "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
		Process p = new ProcessBuilder(aapt).inheritIO().start();
		// A nonzero exit code from aapt fails the build.
		if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
	}

	static String read(ZipFile zip, ZipEntry e) throws IOException {
		try (InputStream in = zip.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
	}

	static void copy(InputStream in, Path to) throws IOException {
		Files.createDirectories(to.getParent());
		try (in) { Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING); }
	}

	static void unzipClasses(ZipFile aar, Path... dirs) throws IOException {
		ZipEntry jar = aar.getEntry("classes.jar");
		if (jar == null) return;
		// A ZipInputStream can be read only once, so the jar bytes are kept in memory and a new
		// stream is opened for each target folder.
		byte[] bytes = aar.getInputStream(jar).readAllBytes();
		for (Path dir : dirs)
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes))) {
				// copy closes its stream, which would close the ZipInputStream and end the loop.
				// The wrapper's empty close keeps the stream open.
				for (ZipEntry e; (e = in.getNextEntry()) != null; )
					if (e.getName().endsWith(".class")) copy(new FilterInputStream(in) { public void close() {} }, dir.resolve(e.getName()));
			}
	}

	/**
	 * Each new entry carries only the name, since the old entry's sizes and CRC would not match
	 * the rewritten bytes.
	 */
	static void rewritePlugin(Path from, Path to) throws IOException {
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(from));
				ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(to))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
				if (e.isDirectory()) continue;
				byte[] data = in.readAllBytes();
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(e.getName().endsWith(".class") ? rewriteClass(data) : data);
				out.closeEntry();
			}
		}
	}

	// Copies a class file, replacing the shaded IntelliJ package in every UTF8 constant of its constant pool.
	static byte[] rewriteClass(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(in.readInt());
		out.writeInt(in.readInt());
		int count = in.readUnsignedShort();
		out.writeShort(count);
		for (int i = 1; i < count; i++) {
			int tag = in.readUnsignedByte();
			out.writeByte(tag);
			int size;
			switch (tag) {
				case 1:
					// readUTF and writeUTF use the class file's 2-byte length plus modified UTF-8,
					// so the shortened length is written with the string. For example,
					// "org/jetbrains/kotlin/com/intellij/psi/PsiElement" loses 21 bytes. Other
					// structures refer to the pool by index, not by offset, so they stay valid.
					String s = in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
							.replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
					out.writeUTF(s);
					continue;
				// Long and double constants take 8 bytes and two pool slots, so i++ skips the slot
				// that holds no entry.
				case 5: case 6: size = 8; i++; break;
				case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
				// A method handle is a 1-byte kind followed by a 2-byte index.
				case 15: size = 3; break;
				default: size = 2;
			}
			out.write(in.readNBytes(size));
		}
		// The access flags, fields, methods and attributes after the pool are copied unchanged.
		out.write(in.readAllBytes());
		return bytes.toByteArray();
	}
}

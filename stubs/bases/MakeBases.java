// Tool, not part of the app: writes the sample bases for the dictionary engine's stand-in
// (stubs/com/slovoed/engine) into the folder given as its argument. Run:
//   java stubs/bases/MakeBases.java <outDir>
// Each base is a .prc container as FastSldFile reads it: a 78-byte header (name, zeros), the
// resource count (2 bytes) at 76, then 10-byte entries (4-byte type, 2-byte id, 4-byte offset),
// then the data; numbers big-endian. Resources: "INFO" 0 ("n=text" lines, 0 = base id in hex),
// "WORD" 0 (headwords, one a line, case-insensitive order), "ARTC" i (article of word i);
// the morphology base has "MORF" 0 ("form TAB base TAB form name" lines) instead of words.
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MakeBases {
	static final String[][] ARTICLES = {
		{"Volcano", "<p>A <b>volcano</b> is an opening in the crust of a planet through which molten rock, ash and gases escape. An eruption may pour out lava quietly or blow the mountain apart.</p><p>Famous examples are <ref=\"Vesuvius\">Vesuvius</ref>, whose eruption buried <ref=\"Pompeii\">Pompeii</ref>, and the volcanoes of <ref=\"Mercury (planet)\">Mercury</ref>'s early history.</p>"},
		{"Vesuvius", "<p><b>Vesuvius</b> is an active <ref=\"Volcano\">volcano</ref> on the Bay of Naples in Italy. Its eruption of AD 79 buried the Roman towns of <ref=\"Pompeii\">Pompeii</ref> and Herculaneum under ash.</p><p><image=\"Vesuvius\">Picture of the crater</image>. <table=\"eruptions\">Table of major eruptions</table>.</p>"},
		{"Pompeii", "<p><b>Pompeii</b> was a prosperous town of the <ref=\"Roman Empire\">Roman Empire</ref> near Naples. Ash from <ref=\"Vesuvius\">Vesuvius</ref> buried it in AD 79 and kept its streets, houses and paintings for excavators to find.</p>"},
		{"Roman Empire", "<p>The <b>Roman Empire</b> was the state ruled from Rome after <ref=\"Augustus\">Augustus</ref> became its first emperor in 27 BC. It followed the republic of <ref=\"Julius Caesar\">Julius Caesar</ref>'s time.</p><label=\"religion\"><h>Religion</h><p>Romans named the planet <ref=\"Mercury (planet)\">Mercury</ref> after the messenger of the gods. Each emperor was honoured in temples across the provinces.</p>"},
		{"Julius Caesar", "<p><b>Julius Caesar</b> (100-44 BC) was a Roman general and statesman. He won the civil war that ended the republic and was killed in Rome on the Ides of March. His heir was <ref=\"Augustus\">Augustus</ref>.</p>"},
		{"Augustus", "<p><b>Augustus</b> (63 BC-AD 14) was the first emperor of the <ref=\"Roman Empire\">Roman Empire</ref> and the adopted son of <ref=\"Julius Caesar\">Julius Caesar</ref>. His long rule brought peace to the provinces.</p>"},
		{"Empire", "<p>An <b>empire</b> is a large state that rules many peoples or lands under one sovereign, often an emperor. See the <ref=\"Roman Empire\">Roman Empire</ref>.</p>"},
		{"War", "<p><b>War</b> is armed conflict between states or groups. The great wars of the twentieth century were <ref=\"World War I\">World War I</ref> and <ref=\"World War II\">World War II</ref>.</p>"},
		{"World War I", "<p><b>World War I</b> (1914-18) was fought between the Allied Powers and the Central Powers. It ended with the armistice of November 1918. See also <ref=\"War\">war</ref>.</p>"},
		{"World War II", "<p><b>World War II</b> (1939-45) began with the invasion of Poland. Britain, led from 1940 by <ref=\"Churchill, Winston\">Winston Churchill</ref>, fought on with its allies until victory. See also <ref=\"War\">war</ref>.</p>"},
		{"Churchill, Winston", "<p><b>Winston Churchill</b> (1874-1965) was a British statesman, prime minister during <ref=\"World War II\">World War II</ref> and a writer who won the Nobel Prize for Literature.</p>"},
		{"Einstein, Albert", "<p><b>Albert Einstein</b> (1879-1955) was a physicist who developed the theory of relativity. He won the Nobel Prize for Physics in 1921. <link=\"http://www.nobelprize.org\">Prize site</link>.</p>"},
		{"Mercury (planet)", "<p><b>Mercury</b> is the planet closest to the Sun and the smallest of the planets. Its crust is scarred by craters and by ancient lava plains; it was named by the <link=\"Roman Empire\" label=\"religion\">Romans</link>.</p>"},
		{"Encyclopedia", "<p>An <b>encyclopedia</b> is a book of articles on all branches of knowledge. <info=\"3\">About this base</info>. Write to <mail=\"editors@example.org\">the editors</mail> or <register>register your copy</register>.</p>"},
	};
	// day key (Utils.formatDayKey: "MM-dd") -> entries "Headword|what"
	static final String[][] BIRTHS = {
		{"03-14", "Einstein, Albert|1879, physicist"},
		{"11-30", "Churchill, Winston|1874, British prime minister"},
		{"09-23", "Augustus|63 BC, first Roman emperor"},
		{"07-12", "Julius Caesar|100 BC, Roman statesman"},
	};
	static final String[][] DEATHS = {
		{"04-18", "Einstein, Albert|1955, physicist"},
		{"01-24", "Churchill, Winston|1965, British prime minister"},
		{"08-19", "Augustus|AD 14, first Roman emperor"},
		{"03-15", "Julius Caesar|44 BC, killed in Rome"},
	};
	static final String[][] EVENTS = {
		{"08-24", "Vesuvius|AD 79, an eruption buries Pompeii"},
		{"07-28", "World War I|1914, the war begins"},
		{"11-11", "World War I|1918, the armistice"},
		{"09-01", "World War II|1939, Poland is invaded"},
		{"03-14", "Mercury (planet)|1974, first probe flies past Mercury"},
	};
	static final String[] IMAGES = {"Vesuvius", "Pompeii", "Mercury (planet)"};
	static final String[][] MORPHO = {
		{"wars", "war", "plural"}, {"empires", "empire", "plural"}, {"volcanoes", "volcano", "plural"},
		{"volcanos", "volcano", "plural"}, {"emperors", "emperor", "plural"}, {"eruptions", "eruption", "plural"},
		{"planets", "planet", "plural"}, {"towns", "town", "plural"}, {"buried", "bury", "past"},
	};
	static final Set<String> STOP = new HashSet<>(Arrays.asList("the", "and", "for", "was", "his", "its", "are", "that",
			"which", "with", "from", "after", "under", "see", "also", "one", "whose", "were", "until", "this", "has", "all", "own"));

	static void write(File f, String name, LinkedHashMap<String, byte[]> res) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		byte[] header = new byte[76];
		byte[] n = name.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(n, 0, header, 0, Math.min(n.length, 31));
		out.write(header);
		out.writeShort(res.size());
		int offset = 78 + 10 * res.size();
		for (Map.Entry<String, byte[]> e : res.entrySet()) {
			out.write(e.getKey().substring(0, 4).getBytes(StandardCharsets.US_ASCII));
			out.writeShort(Integer.parseInt(e.getKey().substring(5)));
			out.writeInt(offset);
			offset += e.getValue().length;
		}
		for (byte[] d : res.values())
			out.write(d);
		try (FileOutputStream fo = new FileOutputStream(new File(f, name + ".prc"))) {
			fo.write(bytes.toByteArray());
		}
		System.out.println(name + ".prc: " + res.size() + " resources, " + bytes.size() + " bytes");
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** A decoder base: INFO, the sorted words and one article each. */
	static void base(File dir, String id, String title, SortedMap<String, String> words) throws IOException {
		LinkedHashMap<String, byte[]> res = new LinkedHashMap<>();
		res.put("INFO 0", utf8("0=" + id + "\n1=" + title + "\n2=sample\n3=" + title + ": " + words.size() + " entries, made by MakeBases\n"));
		res.put("WORD 0", utf8(String.join("\n", words.keySet())));
		int i = 0;
		for (String a : words.values())
			res.put("ARTC " + i++, utf8(a));
		write(dir, id, res);
	}

	static TreeMap<String, String> sorted() {
		return new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	}

	static void dayBase(File dir, String id, String title, String[][] entries) throws IOException {
		TreeMap<String, String> days = sorted();
		Calendar c = new GregorianCalendar(2000, 0, 1);
		for (int d = 0; d < 366; d++, c.add(Calendar.DAY_OF_MONTH, 1))
			days.put(String.format(Locale.US, "%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)), "");
		for (String[] e : entries)
			days.put(e[0], days.get(e[0]) + e[1] + "\n");
		base(dir, id, title, days);
	}

	/** A 96x64 PNG: sky, ground, and a cone, disc or columns after the name. */
	static byte[] picture(String name) throws IOException {
		java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(96, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = b.createGraphics();
		g.setColor(new java.awt.Color(0x87CEEB));
		g.fillRect(0, 0, 96, 64);
		g.setColor(new java.awt.Color(0x6B8E23));
		g.fillRect(0, 48, 96, 16);
		g.setColor(new java.awt.Color(0x5A4632));
		if (name.startsWith("Vesuvius"))
			g.fillPolygon(new int[] {10, 40, 56, 86}, new int[] {56, 14, 14, 56}, 4);
		else if (name.startsWith("Mercury"))
			g.fillOval(28, 12, 40, 40);
		else
			for (int x = 14; x < 86; x += 14)
				g.fillRect(x, 20, 6, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(b, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "stubs/bases/out");
		dir.mkdirs();
		TreeMap<String, String> words = sorted();
		for (String[] a : ARTICLES)
			words.put(a[0], a[1]);
		List<String> heads = new ArrayList<>(words.keySet());
		// Every link must reach a headword.
		Matcher refs = Pattern.compile("<(?:ref|link)=\"([^\"]+)\"").matcher(String.join("", words.values()));
		while (refs.find())
			if (!refs.group(1).startsWith("http") && !words.containsKey(refs.group(1)))
				throw new IllegalStateException("no article " + refs.group(1));
		base(dir, "0E01", "Encyclopedia (sample)", words);

		dayBase(dir, "0E02", "Births", BIRTHS);
		dayBase(dir, "0E03", "Deaths", DEATHS);
		dayBase(dir, "0E04", "Events", EVENTS);

		// Image base: names (headwords), captions, a small drawn picture each ("IMGD" i) and the tables.
		TreeMap<String, String> images = sorted();
		for (String im : IMAGES) {
			if (!words.containsKey(im))
				throw new IllegalStateException("no article " + im);
			images.put(im, "Picture: " + im);
		}
		LinkedHashMap<String, byte[]> img = new LinkedHashMap<>();
		img.put("INFO 0", utf8("0=0E05\n1=Images\n2=sample\n"));
		img.put("WORD 0", utf8(String.join("\n", images.keySet())));
		int k = 0;
		for (String im : images.keySet())
			img.put("ARTC " + k++, utf8(images.get(im)));
		k = 0;
		for (String im : images.keySet())
			img.put("IMGD " + k++, picture(im));
		img.put("TBLN 0", utf8("eruptions"));
		img.put("TABL 0", utf8("<table border=1><tr><th>Year</th><th>Eruption of Vesuvius</th></tr><tr><td>AD 79</td><td>Pompeii and Herculaneum buried</td></tr>"
				+ "<tr><td>1631</td><td>about 4,000 killed</td></tr><tr><td>1944</td><td>last eruption so far</td></tr></table>"));
		write(dir, "0E05", img);

		// Full-text index: each word of the articles' text -> articles that hold it, most uses first.
		TreeMap<String, Map<Integer, Integer>> uses = new TreeMap<>();
		for (int i = 0; i < heads.size(); i++) {
			Matcher m = Pattern.compile("[A-Za-z]{3,}").matcher(words.get(heads.get(i)).replaceAll("<[^>]*>", " "));
			while (m.find()) {
				String w = m.group().toLowerCase(Locale.ROOT);
				if (!STOP.contains(w))
					uses.computeIfAbsent(w, x -> new TreeMap<>()).merge(i, 1, Integer::sum);
			}
		}
		TreeMap<String, String> search = sorted();
		for (Map.Entry<String, Map<Integer, Integer>> e : uses.entrySet()) {
			List<Integer> arts = new ArrayList<>(e.getValue().keySet());
			arts.sort((a, b) -> e.getValue().get(b) - e.getValue().get(a));
			StringBuilder sb = new StringBuilder();
			for (Integer a : arts)
				sb.append(sb.length() > 0 ? " " : "").append(a);
			search.put(e.getKey(), sb.toString());
		}
		base(dir, "0E06", "Full-text search", search);

		LinkedHashMap<String, byte[]> morpho = new LinkedHashMap<>();
		morpho.put("INFO 0", utf8("0=0F01\n1=English morphology (sample)\n"));
		StringBuilder table = new StringBuilder();
		for (String[] m : MORPHO)
			table.append(String.join("\t", m)).append('\n');
		morpho.put("MORF 0", utf8(table.toString()));
		write(dir, "morpho_en", morpho);
	}
}

/*
 * Converts an image file name into an Android drawable resource id, and publishes four drawable
 * ids through public static fields for other code to read. getDrawableId cuts the name at its
 * first dot and picks one of three private resolvers by the name's leading prefix. Each resolver
 * walks an if-else chain of exact string comparisons until one matches, then returns the matching
 * R.drawable constant. No state is kept between calls. The only shared state is the four static
 * fields, which the static initializer writes once and this class never reads or changes
 * afterwards.
 */
package com.xyz.wubixuexi.view2;

import com.xyz.wubixuexi.R;

/**
 * Every member is static, so the class is used through its name and needs no instance. The JVM
 * runs the static block the first time any of these members is touched, so the four fields already
 * hold their ids before any field read or getDrawableId call sees them.
 */
public class ImageResources {

	/**
	 * Starts as R.drawable.zm2, the same id getDrawableId returns when no prefix matches. Being
	 * public, static and non-final, any code can overwrite it, and every reader in the process
	 * then sees the new value because there is only one copy per class.
	 */
	public static int defaultImage;
	/**
	 * Starts as R.drawable.zm2_cur. No method in this class reads or writes it after
	 * initialization, so what it is used for is decided entirely by outside readers.
	 */
	public static int currentImage;
	/**
	 * Starts as R.drawable.home_icon_fancha. That drawable is outside the zg86_, zg98_ and zgnew_
	 * families and none of the resolvers references it, so getDrawableId can never return this id,
	 * whatever name is passed.
	 */
	public static int homeIconImage;
	/**
	 * Starts as R.drawable.zg86_d1, which is also what getDrawableId("zg86_d1.png") returns by way
	 * of resolveZg86. The two routes to that image agree only as long as nobody reassigns this
	 * field.
	 */
	public static int sampleImage;

	static {
		// The fallback at the end of getDrawableId names R.drawable.zm2 directly instead of
		// reading this field. Assigning a different id to defaultImage later therefore leaves
		// getDrawableId's result for unmatched prefixes unchanged.
		defaultImage = R.drawable.zm2;
		// None of these four assignments reads another field, so their order inside the
		// initializer does not affect any value.
		currentImage = R.drawable.zm2_cur;
		// A plain copy of one generated resource constant; nothing in this class derives it from
		// or compares it with an image name.
		homeIconImage = R.drawable.home_icon_fancha;
		// The same constant that resolveZg86 returns for rawName "zg86_d1", so a lookup of
		// "zg86_d1.png" and this field yield equal ints until the field is reassigned.
		sampleImage = R.drawable.zg86_d1;
	}

	// Maps an image file name (e.g. "zg86_a1.png") to its drawable id; unknown prefixes fall back to zm2,
	// unknown names within a known prefix give 0.
	public static int getDrawableId(String imgName) {
		// split takes a regular expression, so the dot is escaped to mean a literal dot. Index 0
		// is the text before the first dot: "zg86_a1.png" gives "zg86_a1", "zg86_a1.x.png" also
		// gives "zg86_a1", and a name with no dot is kept whole. Any extension is accepted, so
		// "zg86_a1.jpg" resolves the same as "zg86_a1.png". This line is outside the try, so
		// whatever it throws reaches the caller: a null name throws NullPointerException, and a
		// name made only of dots, such as "..", splits into an empty array, so index 0 throws
		// ArrayIndexOutOfBoundsException.
		String rawName = imgName.split("\\.")[0];
		// The try covers only the prefix dispatch and the resolver calls. Anything thrown inside
		// is printed and control falls through to the zm2 return below, so the caller receives zm2
		// rather than an exception from this part.
		try {
			// The prefix is tested on the full imgName, not rawName. The result is the same
			// because none of the three prefixes contains a dot, so if imgName starts with "zg86_"
			// then rawName does too; for example "zg86_.png" gives rawName "zg86_". The test is
			// case-sensitive, so "ZG86_a1.png" matches no prefix and gets zm2. A resolver's 0 is
			// returned exactly as it comes back and is not turned into zm2.
			if (imgName.startsWith("zg86_"))
				return resolveZg86(rawName);
			// The three prefixes already differ at their third character ('8', '9', 'n'), so no
			// name can start with two of them. At most one test passes, and reordering these
			// checks would not change any result.
			if (imgName.startsWith("zg98_"))
				return resolveZg98(rawName);
			// Example: "zgnew_b11.png" reaches resolveZgnew as "zgnew_b11". That name has no entry
			// in the zgnew chain, so 0 comes back, even though "zg98_b11" and "zg86_b11" both
			// resolve in their own chains.
			if (imgName.startsWith("zgnew_"))
				return resolveZgnew(rawName);
		} catch (Exception e) {
			// The stack trace goes to the standard error stream and the exception is not rethrown.
			// Execution continues past the catch to the zm2 return, so a failure inside a resolver
			// looks the same to the caller as an unmatched prefix.
			e.printStackTrace();
		}
		// Reached only when no prefix matched or an exception was caught. Examples are "home.png",
		// "" and ".png"; for ".png", split gives ["", "png"] and ".png" starts with none of the
		// prefixes. A resolver that returns 0 returns from inside the try, so that case never
		// reaches this line.
		return R.drawable.zm2;
	}

	/**
	 * Returns the R.drawable id whose resource name equals rawName exactly, testing entries top to
	 * bottom in string order (a, a1, a10, …, a2, …). Because every test is an exact equals, entry
	 * order never changes the outcome, only how many comparisons a lookup costs. rawName must be
	 * the name without extension and with its "zgnew_" prefix, so "zgnew_a1.png" or "a1" gives 0.
	 * Suffix letters run a through y with no z group, and numbers are not contiguous for every
	 * letter: for example b11, b14 and q3 have no entry and return 0.
	 */
	private static int resolveZgnew(String rawName) {
		// getDrawableId always passes an element of a split result, which is never null, so
		// rawName is never null here on that path. A name matching no branch reaches the final
		// else and gets 0. Android never assigns 0 as a resource id, so callers must test for 0
		// apart from the zm2 fallback.
		if (rawName.equals("zgnew_a"))
			return R.drawable.zgnew_a;
		else if (rawName.equals("zgnew_a1"))
			return R.drawable.zgnew_a1;
		else if (rawName.equals("zgnew_a10"))
			return R.drawable.zgnew_a10;
		else if (rawName.equals("zgnew_a11"))
			return R.drawable.zgnew_a11;
		else if (rawName.equals("zgnew_a12"))
			return R.drawable.zgnew_a12;
		else if (rawName.equals("zgnew_a13"))
			return R.drawable.zgnew_a13;
		else if (rawName.equals("zgnew_a14"))
			return R.drawable.zgnew_a14;
		else if (rawName.equals("zgnew_a2"))
			return R.drawable.zgnew_a2;
		else if (rawName.equals("zgnew_a3"))
			return R.drawable.zgnew_a3;
		else if (rawName.equals("zgnew_a4"))
			return R.drawable.zgnew_a4;
		else if (rawName.equals("zgnew_a5"))
			return R.drawable.zgnew_a5;
		else if (rawName.equals("zgnew_a6"))
			return R.drawable.zgnew_a6;
		else if (rawName.equals("zgnew_a7"))
			return R.drawable.zgnew_a7;
		else if (rawName.equals("zgnew_a8"))
			return R.drawable.zgnew_a8;
		else if (rawName.equals("zgnew_a9"))
			return R.drawable.zgnew_a9;
		else if (rawName.equals("zgnew_b"))
			return R.drawable.zgnew_b;
		else if (rawName.equals("zgnew_b1"))
			return R.drawable.zgnew_b1;
		else if (rawName.equals("zgnew_b10"))
			return R.drawable.zgnew_b10;
		else if (rawName.equals("zgnew_b12"))
			return R.drawable.zgnew_b12;
		else if (rawName.equals("zgnew_b13"))
			return R.drawable.zgnew_b13;
		else if (rawName.equals("zgnew_b15"))
			return R.drawable.zgnew_b15;
		else if (rawName.equals("zgnew_b2"))
			return R.drawable.zgnew_b2;
		else if (rawName.equals("zgnew_b3"))
			return R.drawable.zgnew_b3;
		else if (rawName.equals("zgnew_b4"))
			return R.drawable.zgnew_b4;
		else if (rawName.equals("zgnew_b5"))
			return R.drawable.zgnew_b5;
		else if (rawName.equals("zgnew_b6"))
			return R.drawable.zgnew_b6;
		else if (rawName.equals("zgnew_b7"))
			return R.drawable.zgnew_b7;
		else if (rawName.equals("zgnew_b8"))
			return R.drawable.zgnew_b8;
		else if (rawName.equals("zgnew_b9"))
			return R.drawable.zgnew_b9;
		else if (rawName.equals("zgnew_c"))
			return R.drawable.zgnew_c;
		else if (rawName.equals("zgnew_c1"))
			return R.drawable.zgnew_c1;
		else if (rawName.equals("zgnew_c2"))
			return R.drawable.zgnew_c2;
		else if (rawName.equals("zgnew_c3"))
			return R.drawable.zgnew_c3;
		else if (rawName.equals("zgnew_c4"))
			return R.drawable.zgnew_c4;
		else if (rawName.equals("zgnew_c5"))
			return R.drawable.zgnew_c5;
		else if (rawName.equals("zgnew_c6"))
			return R.drawable.zgnew_c6;
		else if (rawName.equals("zgnew_c7"))
			return R.drawable.zgnew_c7;
		else if (rawName.equals("zgnew_d"))
			return R.drawable.zgnew_d;
		else if (rawName.equals("zgnew_d1"))
			return R.drawable.zgnew_d1;
		else if (rawName.equals("zgnew_d2"))
			return R.drawable.zgnew_d2;
		else if (rawName.equals("zgnew_d3"))
			return R.drawable.zgnew_d3;
		else if (rawName.equals("zgnew_d4"))
			return R.drawable.zgnew_d4;
		else if (rawName.equals("zgnew_d5"))
			return R.drawable.zgnew_d5;
		else if (rawName.equals("zgnew_d6"))
			return R.drawable.zgnew_d6;
		else if (rawName.equals("zgnew_d7"))
			return R.drawable.zgnew_d7;
		else if (rawName.equals("zgnew_d8"))
			return R.drawable.zgnew_d8;
		else if (rawName.equals("zgnew_e"))
			return R.drawable.zgnew_e;
		else if (rawName.equals("zgnew_e1"))
			return R.drawable.zgnew_e1;
		else if (rawName.equals("zgnew_e10"))
			return R.drawable.zgnew_e10;
		else if (rawName.equals("zgnew_e11"))
			return R.drawable.zgnew_e11;
		else if (rawName.equals("zgnew_e12"))
			return R.drawable.zgnew_e12;
		else if (rawName.equals("zgnew_e13"))
			return R.drawable.zgnew_e13;
		else if (rawName.equals("zgnew_e14"))
			return R.drawable.zgnew_e14;
		else if (rawName.equals("zgnew_e2"))
			return R.drawable.zgnew_e2;
		else if (rawName.equals("zgnew_e3"))
			return R.drawable.zgnew_e3;
		else if (rawName.equals("zgnew_e4"))
			return R.drawable.zgnew_e4;
		else if (rawName.equals("zgnew_e5"))
			return R.drawable.zgnew_e5;
		else if (rawName.equals("zgnew_e6"))
			return R.drawable.zgnew_e6;
		else if (rawName.equals("zgnew_e7"))
			return R.drawable.zgnew_e7;
		else if (rawName.equals("zgnew_e8"))
			return R.drawable.zgnew_e8;
		else if (rawName.equals("zgnew_e9"))
			return R.drawable.zgnew_e9;
		else if (rawName.equals("zgnew_f"))
			return R.drawable.zgnew_f;
		else if (rawName.equals("zgnew_f1"))
			return R.drawable.zgnew_f1;
		else if (rawName.equals("zgnew_f10"))
			return R.drawable.zgnew_f10;
		else if (rawName.equals("zgnew_f2"))
			return R.drawable.zgnew_f2;
		else if (rawName.equals("zgnew_f3"))
			return R.drawable.zgnew_f3;
		else if (rawName.equals("zgnew_f4"))
			return R.drawable.zgnew_f4;
		else if (rawName.equals("zgnew_f5"))
			return R.drawable.zgnew_f5;
		else if (rawName.equals("zgnew_f6"))
			return R.drawable.zgnew_f6;
		else if (rawName.equals("zgnew_f7"))
			return R.drawable.zgnew_f7;
		else if (rawName.equals("zgnew_f8"))
			return R.drawable.zgnew_f8;
		else if (rawName.equals("zgnew_f9"))
			return R.drawable.zgnew_f9;
		else if (rawName.equals("zgnew_g"))
			return R.drawable.zgnew_g;
		else if (rawName.equals("zgnew_g1"))
			return R.drawable.zgnew_g1;
		else if (rawName.equals("zgnew_g2"))
			return R.drawable.zgnew_g2;
		else if (rawName.equals("zgnew_g3"))
			return R.drawable.zgnew_g3;
		else if (rawName.equals("zgnew_g4"))
			return R.drawable.zgnew_g4;
		else if (rawName.equals("zgnew_g5"))
			return R.drawable.zgnew_g5;
		else if (rawName.equals("zgnew_g6"))
			return R.drawable.zgnew_g6;
		else if (rawName.equals("zgnew_g7"))
			return R.drawable.zgnew_g7;
		else if (rawName.equals("zgnew_h"))
			return R.drawable.zgnew_h;
		else if (rawName.equals("zgnew_h1"))
			return R.drawable.zgnew_h1;
		else if (rawName.equals("zgnew_h10"))
			return R.drawable.zgnew_h10;
		else if (rawName.equals("zgnew_h11"))
			return R.drawable.zgnew_h11;
		else if (rawName.equals("zgnew_h2"))
			return R.drawable.zgnew_h2;
		else if (rawName.equals("zgnew_h3"))
			return R.drawable.zgnew_h3;
		else if (rawName.equals("zgnew_h4"))
			return R.drawable.zgnew_h4;
		else if (rawName.equals("zgnew_h5"))
			return R.drawable.zgnew_h5;
		else if (rawName.equals("zgnew_h6"))
			return R.drawable.zgnew_h6;
		else if (rawName.equals("zgnew_h7"))
			return R.drawable.zgnew_h7;
		else if (rawName.equals("zgnew_h8"))
			return R.drawable.zgnew_h8;
		else if (rawName.equals("zgnew_h9"))
			return R.drawable.zgnew_h9;
		else if (rawName.equals("zgnew_i"))
			return R.drawable.zgnew_i;
		else if (rawName.equals("zgnew_i1"))
			return R.drawable.zgnew_i1;
		else if (rawName.equals("zgnew_i10"))
			return R.drawable.zgnew_i10;
		else if (rawName.equals("zgnew_i11"))
			return R.drawable.zgnew_i11;
		else if (rawName.equals("zgnew_i12"))
			return R.drawable.zgnew_i12;
		else if (rawName.equals("zgnew_i2"))
			return R.drawable.zgnew_i2;
		else if (rawName.equals("zgnew_i3"))
			return R.drawable.zgnew_i3;
		else if (rawName.equals("zgnew_i4"))
			return R.drawable.zgnew_i4;
		else if (rawName.equals("zgnew_i5"))
			return R.drawable.zgnew_i5;
		else if (rawName.equals("zgnew_i6"))
			return R.drawable.zgnew_i6;
		else if (rawName.equals("zgnew_i7"))
			return R.drawable.zgnew_i7;
		else if (rawName.equals("zgnew_i8"))
			return R.drawable.zgnew_i8;
		else if (rawName.equals("zgnew_i9"))
			return R.drawable.zgnew_i9;
		else if (rawName.equals("zgnew_j"))
			return R.drawable.zgnew_j;
		else if (rawName.equals("zgnew_j1"))
			return R.drawable.zgnew_j1;
		else if (rawName.equals("zgnew_j2"))
			return R.drawable.zgnew_j2;
		else if (rawName.equals("zgnew_j3"))
			return R.drawable.zgnew_j3;
		else if (rawName.equals("zgnew_j4"))
			return R.drawable.zgnew_j4;
		else if (rawName.equals("zgnew_j5"))
			return R.drawable.zgnew_j5;
		else if (rawName.equals("zgnew_j6"))
			return R.drawable.zgnew_j6;
		else if (rawName.equals("zgnew_j7"))
			return R.drawable.zgnew_j7;
		else if (rawName.equals("zgnew_j8"))
			return R.drawable.zgnew_j8;
		else if (rawName.equals("zgnew_k"))
			return R.drawable.zgnew_k;
		else if (rawName.equals("zgnew_k1"))
			return R.drawable.zgnew_k1;
		else if (rawName.equals("zgnew_k2"))
			return R.drawable.zgnew_k2;
		else if (rawName.equals("zgnew_k3"))
			return R.drawable.zgnew_k3;
		else if (rawName.equals("zgnew_k4"))
			return R.drawable.zgnew_k4;
		else if (rawName.equals("zgnew_l"))
			return R.drawable.zgnew_l;
		else if (rawName.equals("zgnew_l1"))
			return R.drawable.zgnew_l1;
		else if (rawName.equals("zgnew_l10"))
			return R.drawable.zgnew_l10;
		else if (rawName.equals("zgnew_l11"))
			return R.drawable.zgnew_l11;
		else if (rawName.equals("zgnew_l2"))
			return R.drawable.zgnew_l2;
		else if (rawName.equals("zgnew_l3"))
			return R.drawable.zgnew_l3;
		else if (rawName.equals("zgnew_l4"))
			return R.drawable.zgnew_l4;
		else if (rawName.equals("zgnew_l5"))
			return R.drawable.zgnew_l5;
		else if (rawName.equals("zgnew_l6"))
			return R.drawable.zgnew_l6;
		else if (rawName.equals("zgnew_l7"))
			return R.drawable.zgnew_l7;
		else if (rawName.equals("zgnew_l8"))
			return R.drawable.zgnew_l8;
		else if (rawName.equals("zgnew_l9"))
			return R.drawable.zgnew_l9;
		else if (rawName.equals("zgnew_m"))
			return R.drawable.zgnew_m;
		else if (rawName.equals("zgnew_m1"))
			return R.drawable.zgnew_m1;
		else if (rawName.equals("zgnew_m2"))
			return R.drawable.zgnew_m2;
		else if (rawName.equals("zgnew_m3"))
			return R.drawable.zgnew_m3;
		else if (rawName.equals("zgnew_m4"))
			return R.drawable.zgnew_m4;
		else if (rawName.equals("zgnew_m5"))
			return R.drawable.zgnew_m5;
		else if (rawName.equals("zgnew_m6"))
			return R.drawable.zgnew_m6;
		else if (rawName.equals("zgnew_m7"))
			return R.drawable.zgnew_m7;
		else if (rawName.equals("zgnew_m8"))
			return R.drawable.zgnew_m8;
		else if (rawName.equals("zgnew_n"))
			return R.drawable.zgnew_n;
		else if (rawName.equals("zgnew_n1"))
			return R.drawable.zgnew_n1;
		else if (rawName.equals("zgnew_n10"))
			return R.drawable.zgnew_n10;
		else if (rawName.equals("zgnew_n11"))
			return R.drawable.zgnew_n11;
		else if (rawName.equals("zgnew_n12"))
			return R.drawable.zgnew_n12;
		else if (rawName.equals("zgnew_n13"))
			return R.drawable.zgnew_n13;
		else if (rawName.equals("zgnew_n14"))
			return R.drawable.zgnew_n14;
		else if (rawName.equals("zgnew_n2"))
			return R.drawable.zgnew_n2;
		else if (rawName.equals("zgnew_n3"))
			return R.drawable.zgnew_n3;
		else if (rawName.equals("zgnew_n4"))
			return R.drawable.zgnew_n4;
		else if (rawName.equals("zgnew_n5"))
			return R.drawable.zgnew_n5;
		else if (rawName.equals("zgnew_n6"))
			return R.drawable.zgnew_n6;
		else if (rawName.equals("zgnew_n7"))
			return R.drawable.zgnew_n7;
		else if (rawName.equals("zgnew_n8"))
			return R.drawable.zgnew_n8;
		else if (rawName.equals("zgnew_n9"))
			return R.drawable.zgnew_n9;
		else if (rawName.equals("zgnew_o"))
			return R.drawable.zgnew_o;
		else if (rawName.equals("zgnew_o1"))
			return R.drawable.zgnew_o1;
		else if (rawName.equals("zgnew_o2"))
			return R.drawable.zgnew_o2;
		else if (rawName.equals("zgnew_o3"))
			return R.drawable.zgnew_o3;
		else if (rawName.equals("zgnew_o4"))
			return R.drawable.zgnew_o4;
		else if (rawName.equals("zgnew_o5"))
			return R.drawable.zgnew_o5;
		else if (rawName.equals("zgnew_o6"))
			return R.drawable.zgnew_o6;
		else if (rawName.equals("zgnew_o7"))
			return R.drawable.zgnew_o7;
		else if (rawName.equals("zgnew_o8"))
			return R.drawable.zgnew_o8;
		else if (rawName.equals("zgnew_p"))
			return R.drawable.zgnew_p;
		else if (rawName.equals("zgnew_p1"))
			return R.drawable.zgnew_p1;
		else if (rawName.equals("zgnew_p2"))
			return R.drawable.zgnew_p2;
		else if (rawName.equals("zgnew_p3"))
			return R.drawable.zgnew_p3;
		else if (rawName.equals("zgnew_p4"))
			return R.drawable.zgnew_p4;
		else if (rawName.equals("zgnew_p5"))
			return R.drawable.zgnew_p5;
		else if (rawName.equals("zgnew_p6"))
			return R.drawable.zgnew_p6;
		else if (rawName.equals("zgnew_p7"))
			return R.drawable.zgnew_p7;
		else if (rawName.equals("zgnew_q"))
			return R.drawable.zgnew_q;
		else if (rawName.equals("zgnew_q1"))
			return R.drawable.zgnew_q1;
		else if (rawName.equals("zgnew_q10"))
			return R.drawable.zgnew_q10;
		else if (rawName.equals("zgnew_q11"))
			return R.drawable.zgnew_q11;
		else if (rawName.equals("zgnew_q12"))
			return R.drawable.zgnew_q12;
		else if (rawName.equals("zgnew_q16"))
			return R.drawable.zgnew_q16;
		else if (rawName.equals("zgnew_q17"))
			return R.drawable.zgnew_q17;
		else if (rawName.equals("zgnew_q2"))
			return R.drawable.zgnew_q2;
		else if (rawName.equals("zgnew_q4"))
			return R.drawable.zgnew_q4;
		else if (rawName.equals("zgnew_q5"))
			return R.drawable.zgnew_q5;
		else if (rawName.equals("zgnew_q6"))
			return R.drawable.zgnew_q6;
		else if (rawName.equals("zgnew_q7"))
			return R.drawable.zgnew_q7;
		else if (rawName.equals("zgnew_q8"))
			return R.drawable.zgnew_q8;
		else if (rawName.equals("zgnew_q9"))
			return R.drawable.zgnew_q9;
		else if (rawName.equals("zgnew_r"))
			return R.drawable.zgnew_r;
		else if (rawName.equals("zgnew_r1"))
			return R.drawable.zgnew_r1;
		else if (rawName.equals("zgnew_r10"))
			return R.drawable.zgnew_r10;
		else if (rawName.equals("zgnew_r11"))
			return R.drawable.zgnew_r11;
		else if (rawName.equals("zgnew_r2"))
			return R.drawable.zgnew_r2;
		else if (rawName.equals("zgnew_r3"))
			return R.drawable.zgnew_r3;
		else if (rawName.equals("zgnew_r4"))
			return R.drawable.zgnew_r4;
		else if (rawName.equals("zgnew_r5"))
			return R.drawable.zgnew_r5;
		else if (rawName.equals("zgnew_r6"))
			return R.drawable.zgnew_r6;
		else if (rawName.equals("zgnew_r7"))
			return R.drawable.zgnew_r7;
		else if (rawName.equals("zgnew_r8"))
			return R.drawable.zgnew_r8;
		else if (rawName.equals("zgnew_r9"))
			return R.drawable.zgnew_r9;
		else if (rawName.equals("zgnew_s"))
			return R.drawable.zgnew_s;
		else if (rawName.equals("zgnew_s1"))
			return R.drawable.zgnew_s1;
		else if (rawName.equals("zgnew_s2"))
			return R.drawable.zgnew_s2;
		else if (rawName.equals("zgnew_s3"))
			return R.drawable.zgnew_s3;
		else if (rawName.equals("zgnew_s4"))
			return R.drawable.zgnew_s4;
		else if (rawName.equals("zgnew_s5"))
			return R.drawable.zgnew_s5;
		else if (rawName.equals("zgnew_t"))
			return R.drawable.zgnew_t;
		else if (rawName.equals("zgnew_t1"))
			return R.drawable.zgnew_t1;
		else if (rawName.equals("zgnew_t2"))
			return R.drawable.zgnew_t2;
		else if (rawName.equals("zgnew_t3"))
			return R.drawable.zgnew_t3;
		else if (rawName.equals("zgnew_t4"))
			return R.drawable.zgnew_t4;
		else if (rawName.equals("zgnew_t5"))
			return R.drawable.zgnew_t5;
		else if (rawName.equals("zgnew_t6"))
			return R.drawable.zgnew_t6;
		else if (rawName.equals("zgnew_t7"))
			return R.drawable.zgnew_t7;
		else if (rawName.equals("zgnew_t8"))
			return R.drawable.zgnew_t8;
		else if (rawName.equals("zgnew_u"))
			return R.drawable.zgnew_u;
		else if (rawName.equals("zgnew_u1"))
			return R.drawable.zgnew_u1;
		else if (rawName.equals("zgnew_u10"))
			return R.drawable.zgnew_u10;
		else if (rawName.equals("zgnew_u2"))
			return R.drawable.zgnew_u2;
		else if (rawName.equals("zgnew_u3"))
			return R.drawable.zgnew_u3;
		else if (rawName.equals("zgnew_u4"))
			return R.drawable.zgnew_u4;
		else if (rawName.equals("zgnew_u5"))
			return R.drawable.zgnew_u5;
		else if (rawName.equals("zgnew_u6"))
			return R.drawable.zgnew_u6;
		else if (rawName.equals("zgnew_u7"))
			return R.drawable.zgnew_u7;
		else if (rawName.equals("zgnew_u8"))
			return R.drawable.zgnew_u8;
		else if (rawName.equals("zgnew_u9"))
			return R.drawable.zgnew_u9;
		else if (rawName.equals("zgnew_v"))
			return R.drawable.zgnew_v;
		else if (rawName.equals("zgnew_v1"))
			return R.drawable.zgnew_v1;
		else if (rawName.equals("zgnew_v2"))
			return R.drawable.zgnew_v2;
		else if (rawName.equals("zgnew_v3"))
			return R.drawable.zgnew_v3;
		else if (rawName.equals("zgnew_v4"))
			return R.drawable.zgnew_v4;
		else if (rawName.equals("zgnew_v5"))
			return R.drawable.zgnew_v5;
		else if (rawName.equals("zgnew_v6"))
			return R.drawable.zgnew_v6;
		else if (rawName.equals("zgnew_v7"))
			return R.drawable.zgnew_v7;
		else if (rawName.equals("zgnew_w"))
			return R.drawable.zgnew_w;
		else if (rawName.equals("zgnew_w1"))
			return R.drawable.zgnew_w1;
		else if (rawName.equals("zgnew_w2"))
			return R.drawable.zgnew_w2;
		else if (rawName.equals("zgnew_w3"))
			return R.drawable.zgnew_w3;
		else if (rawName.equals("zgnew_w4"))
			return R.drawable.zgnew_w4;
		else if (rawName.equals("zgnew_w5"))
			return R.drawable.zgnew_w5;
		else if (rawName.equals("zgnew_w6"))
			return R.drawable.zgnew_w6;
		else if (rawName.equals("zgnew_w7"))
			return R.drawable.zgnew_w7;
		else if (rawName.equals("zgnew_x"))
			return R.drawable.zgnew_x;
		else if (rawName.equals("zgnew_x1"))
			return R.drawable.zgnew_x1;
		else if (rawName.equals("zgnew_x2"))
			return R.drawable.zgnew_x2;
		else if (rawName.equals("zgnew_x3"))
			return R.drawable.zgnew_x3;
		else if (rawName.equals("zgnew_x4"))
			return R.drawable.zgnew_x4;
		else if (rawName.equals("zgnew_x5"))
			return R.drawable.zgnew_x5;
		else if (rawName.equals("zgnew_x6"))
			return R.drawable.zgnew_x6;
		else if (rawName.equals("zgnew_x7"))
			return R.drawable.zgnew_x7;
		else if (rawName.equals("zgnew_x8"))
			return R.drawable.zgnew_x8;
		else if (rawName.equals("zgnew_x9"))
			return R.drawable.zgnew_x9;
		else if (rawName.equals("zgnew_y"))
			return R.drawable.zgnew_y;
		else if (rawName.equals("zgnew_y1"))
			return R.drawable.zgnew_y1;
		else if (rawName.equals("zgnew_y2"))
			return R.drawable.zgnew_y2;
		else if (rawName.equals("zgnew_y3"))
			return R.drawable.zgnew_y3;
		else if (rawName.equals("zgnew_y4"))
			return R.drawable.zgnew_y4;
		else if (rawName.equals("zgnew_y5"))
			return R.drawable.zgnew_y5;
		else if (rawName.equals("zgnew_y6"))
			return R.drawable.zgnew_y6;
		else if (rawName.equals("zgnew_y7"))
			return R.drawable.zgnew_y7;
		else if (rawName.equals("zgnew_y8"))
			return R.drawable.zgnew_y8;
		else
			return 0;
	}

	/**
	 * Works the same way as resolveZgnew, with the "zg98_" prefix and letters a through y, but
	 * each letter has its own range of numbers. For example, e runs to e16 and u to u17, and b11
	 * and b14 exist here although zgnew lacks them. Trace: "zg98_u17.png" becomes rawName
	 * "zg98_u17", matches, and returns R.drawable.zg98_u17. "zg98_u18.png" matches nothing and
	 * returns 0.
	 */
	private static int resolveZg98(String rawName) {
		// A name near the end, such as "zg98_y9", is compared against every earlier entry before
		// it matches. A name with no entry also walks the whole chain before the final else
		// returns 0.
		if (rawName.equals("zg98_a"))
			return R.drawable.zg98_a;
		else if (rawName.equals("zg98_a1"))
			return R.drawable.zg98_a1;
		else if (rawName.equals("zg98_a10"))
			return R.drawable.zg98_a10;
		else if (rawName.equals("zg98_a11"))
			return R.drawable.zg98_a11;
		else if (rawName.equals("zg98_a12"))
			return R.drawable.zg98_a12;
		else if (rawName.equals("zg98_a13"))
			return R.drawable.zg98_a13;
		else if (rawName.equals("zg98_a14"))
			return R.drawable.zg98_a14;
		else if (rawName.equals("zg98_a2"))
			return R.drawable.zg98_a2;
		else if (rawName.equals("zg98_a3"))
			return R.drawable.zg98_a3;
		else if (rawName.equals("zg98_a4"))
			return R.drawable.zg98_a4;
		else if (rawName.equals("zg98_a5"))
			return R.drawable.zg98_a5;
		else if (rawName.equals("zg98_a6"))
			return R.drawable.zg98_a6;
		else if (rawName.equals("zg98_a7"))
			return R.drawable.zg98_a7;
		else if (rawName.equals("zg98_a8"))
			return R.drawable.zg98_a8;
		else if (rawName.equals("zg98_a9"))
			return R.drawable.zg98_a9;
		else if (rawName.equals("zg98_b"))
			return R.drawable.zg98_b;
		else if (rawName.equals("zg98_b1"))
			return R.drawable.zg98_b1;
		else if (rawName.equals("zg98_b10"))
			return R.drawable.zg98_b10;
		else if (rawName.equals("zg98_b11"))
			return R.drawable.zg98_b11;
		else if (rawName.equals("zg98_b12"))
			return R.drawable.zg98_b12;
		else if (rawName.equals("zg98_b13"))
			return R.drawable.zg98_b13;
		else if (rawName.equals("zg98_b14"))
			return R.drawable.zg98_b14;
		else if (rawName.equals("zg98_b15"))
			return R.drawable.zg98_b15;
		else if (rawName.equals("zg98_b2"))
			return R.drawable.zg98_b2;
		else if (rawName.equals("zg98_b3"))
			return R.drawable.zg98_b3;
		else if (rawName.equals("zg98_b4"))
			return R.drawable.zg98_b4;
		else if (rawName.equals("zg98_b5"))
			return R.drawable.zg98_b5;
		else if (rawName.equals("zg98_b6"))
			return R.drawable.zg98_b6;
		else if (rawName.equals("zg98_b7"))
			return R.drawable.zg98_b7;
		else if (rawName.equals("zg98_b8"))
			return R.drawable.zg98_b8;
		else if (rawName.equals("zg98_b9"))
			return R.drawable.zg98_b9;
		else if (rawName.equals("zg98_c"))
			return R.drawable.zg98_c;
		else if (rawName.equals("zg98_c1"))
			return R.drawable.zg98_c1;
		else if (rawName.equals("zg98_c2"))
			return R.drawable.zg98_c2;
		else if (rawName.equals("zg98_c3"))
			return R.drawable.zg98_c3;
		else if (rawName.equals("zg98_c4"))
			return R.drawable.zg98_c4;
		else if (rawName.equals("zg98_c5"))
			return R.drawable.zg98_c5;
		else if (rawName.equals("zg98_c6"))
			return R.drawable.zg98_c6;
		else if (rawName.equals("zg98_c7"))
			return R.drawable.zg98_c7;
		else if (rawName.equals("zg98_c8"))
			return R.drawable.zg98_c8;
		else if (rawName.equals("zg98_d"))
			return R.drawable.zg98_d;
		else if (rawName.equals("zg98_d1"))
			return R.drawable.zg98_d1;
		else if (rawName.equals("zg98_d10"))
			return R.drawable.zg98_d10;
		else if (rawName.equals("zg98_d11"))
			return R.drawable.zg98_d11;
		else if (rawName.equals("zg98_d12"))
			return R.drawable.zg98_d12;
		else if (rawName.equals("zg98_d2"))
			return R.drawable.zg98_d2;
		else if (rawName.equals("zg98_d3"))
			return R.drawable.zg98_d3;
		else if (rawName.equals("zg98_d4"))
			return R.drawable.zg98_d4;
		else if (rawName.equals("zg98_d5"))
			return R.drawable.zg98_d5;
		else if (rawName.equals("zg98_d6"))
			return R.drawable.zg98_d6;
		else if (rawName.equals("zg98_d7"))
			return R.drawable.zg98_d7;
		else if (rawName.equals("zg98_d8"))
			return R.drawable.zg98_d8;
		else if (rawName.equals("zg98_d9"))
			return R.drawable.zg98_d9;
		else if (rawName.equals("zg98_e"))
			return R.drawable.zg98_e;
		else if (rawName.equals("zg98_e1"))
			return R.drawable.zg98_e1;
		else if (rawName.equals("zg98_e10"))
			return R.drawable.zg98_e10;
		else if (rawName.equals("zg98_e11"))
			return R.drawable.zg98_e11;
		else if (rawName.equals("zg98_e12"))
			return R.drawable.zg98_e12;
		else if (rawName.equals("zg98_e13"))
			return R.drawable.zg98_e13;
		else if (rawName.equals("zg98_e14"))
			return R.drawable.zg98_e14;
		else if (rawName.equals("zg98_e15"))
			return R.drawable.zg98_e15;
		else if (rawName.equals("zg98_e16"))
			return R.drawable.zg98_e16;
		else if (rawName.equals("zg98_e2"))
			return R.drawable.zg98_e2;
		else if (rawName.equals("zg98_e3"))
			return R.drawable.zg98_e3;
		else if (rawName.equals("zg98_e4"))
			return R.drawable.zg98_e4;
		else if (rawName.equals("zg98_e5"))
			return R.drawable.zg98_e5;
		else if (rawName.equals("zg98_e6"))
			return R.drawable.zg98_e6;
		else if (rawName.equals("zg98_e7"))
			return R.drawable.zg98_e7;
		else if (rawName.equals("zg98_e8"))
			return R.drawable.zg98_e8;
		else if (rawName.equals("zg98_e9"))
			return R.drawable.zg98_e9;
		else if (rawName.equals("zg98_f"))
			return R.drawable.zg98_f;
		else if (rawName.equals("zg98_f1"))
			return R.drawable.zg98_f1;
		else if (rawName.equals("zg98_f10"))
			return R.drawable.zg98_f10;
		else if (rawName.equals("zg98_f11"))
			return R.drawable.zg98_f11;
		else if (rawName.equals("zg98_f12"))
			return R.drawable.zg98_f12;
		else if (rawName.equals("zg98_f13"))
			return R.drawable.zg98_f13;
		else if (rawName.equals("zg98_f2"))
			return R.drawable.zg98_f2;
		else if (rawName.equals("zg98_f3"))
			return R.drawable.zg98_f3;
		else if (rawName.equals("zg98_f4"))
			return R.drawable.zg98_f4;
		else if (rawName.equals("zg98_f5"))
			return R.drawable.zg98_f5;
		else if (rawName.equals("zg98_f6"))
			return R.drawable.zg98_f6;
		else if (rawName.equals("zg98_f7"))
			return R.drawable.zg98_f7;
		else if (rawName.equals("zg98_f8"))
			return R.drawable.zg98_f8;
		else if (rawName.equals("zg98_f9"))
			return R.drawable.zg98_f9;
		else if (rawName.equals("zg98_g"))
			return R.drawable.zg98_g;
		else if (rawName.equals("zg98_g1"))
			return R.drawable.zg98_g1;
		else if (rawName.equals("zg98_g2"))
			return R.drawable.zg98_g2;
		else if (rawName.equals("zg98_g3"))
			return R.drawable.zg98_g3;
		else if (rawName.equals("zg98_g4"))
			return R.drawable.zg98_g4;
		else if (rawName.equals("zg98_g5"))
			return R.drawable.zg98_g5;
		else if (rawName.equals("zg98_g6"))
			return R.drawable.zg98_g6;
		else if (rawName.equals("zg98_g7"))
			return R.drawable.zg98_g7;
		else if (rawName.equals("zg98_g8"))
			return R.drawable.zg98_g8;
		else if (rawName.equals("zg98_g9"))
			return R.drawable.zg98_g9;
		else if (rawName.equals("zg98_h"))
			return R.drawable.zg98_h;
		else if (rawName.equals("zg98_h1"))
			return R.drawable.zg98_h1;
		else if (rawName.equals("zg98_h10"))
			return R.drawable.zg98_h10;
		else if (rawName.equals("zg98_h11"))
			return R.drawable.zg98_h11;
		else if (rawName.equals("zg98_h2"))
			return R.drawable.zg98_h2;
		else if (rawName.equals("zg98_h3"))
			return R.drawable.zg98_h3;
		else if (rawName.equals("zg98_h4"))
			return R.drawable.zg98_h4;
		else if (rawName.equals("zg98_h5"))
			return R.drawable.zg98_h5;
		else if (rawName.equals("zg98_h6"))
			return R.drawable.zg98_h6;
		else if (rawName.equals("zg98_h7"))
			return R.drawable.zg98_h7;
		else if (rawName.equals("zg98_h8"))
			return R.drawable.zg98_h8;
		else if (rawName.equals("zg98_h9"))
			return R.drawable.zg98_h9;
		else if (rawName.equals("zg98_i"))
			return R.drawable.zg98_i;
		else if (rawName.equals("zg98_i1"))
			return R.drawable.zg98_i1;
		else if (rawName.equals("zg98_i10"))
			return R.drawable.zg98_i10;
		else if (rawName.equals("zg98_i11"))
			return R.drawable.zg98_i11;
		else if (rawName.equals("zg98_i12"))
			return R.drawable.zg98_i12;
		else if (rawName.equals("zg98_i13"))
			return R.drawable.zg98_i13;
		else if (rawName.equals("zg98_i2"))
			return R.drawable.zg98_i2;
		else if (rawName.equals("zg98_i3"))
			return R.drawable.zg98_i3;
		else if (rawName.equals("zg98_i4"))
			return R.drawable.zg98_i4;
		else if (rawName.equals("zg98_i5"))
			return R.drawable.zg98_i5;
		else if (rawName.equals("zg98_i6"))
			return R.drawable.zg98_i6;
		else if (rawName.equals("zg98_i7"))
			return R.drawable.zg98_i7;
		else if (rawName.equals("zg98_i8"))
			return R.drawable.zg98_i8;
		else if (rawName.equals("zg98_i9"))
			return R.drawable.zg98_i9;
		else if (rawName.equals("zg98_j"))
			return R.drawable.zg98_j;
		else if (rawName.equals("zg98_j1"))
			return R.drawable.zg98_j1;
		else if (rawName.equals("zg98_j10"))
			return R.drawable.zg98_j10;
		else if (rawName.equals("zg98_j11"))
			return R.drawable.zg98_j11;
		else if (rawName.equals("zg98_j12"))
			return R.drawable.zg98_j12;
		else if (rawName.equals("zg98_j2"))
			return R.drawable.zg98_j2;
		else if (rawName.equals("zg98_j3"))
			return R.drawable.zg98_j3;
		else if (rawName.equals("zg98_j4"))
			return R.drawable.zg98_j4;
		else if (rawName.equals("zg98_j5"))
			return R.drawable.zg98_j5;
		else if (rawName.equals("zg98_j6"))
			return R.drawable.zg98_j6;
		else if (rawName.equals("zg98_j7"))
			return R.drawable.zg98_j7;
		else if (rawName.equals("zg98_j8"))
			return R.drawable.zg98_j8;
		else if (rawName.equals("zg98_j9"))
			return R.drawable.zg98_j9;
		else if (rawName.equals("zg98_k"))
			return R.drawable.zg98_k;
		else if (rawName.equals("zg98_k1"))
			return R.drawable.zg98_k1;
		else if (rawName.equals("zg98_k2"))
			return R.drawable.zg98_k2;
		else if (rawName.equals("zg98_k3"))
			return R.drawable.zg98_k3;
		else if (rawName.equals("zg98_k4"))
			return R.drawable.zg98_k4;
		else if (rawName.equals("zg98_l"))
			return R.drawable.zg98_l;
		else if (rawName.equals("zg98_l1"))
			return R.drawable.zg98_l1;
		else if (rawName.equals("zg98_l10"))
			return R.drawable.zg98_l10;
		else if (rawName.equals("zg98_l11"))
			return R.drawable.zg98_l11;
		else if (rawName.equals("zg98_l12"))
			return R.drawable.zg98_l12;
		else if (rawName.equals("zg98_l2"))
			return R.drawable.zg98_l2;
		else if (rawName.equals("zg98_l3"))
			return R.drawable.zg98_l3;
		else if (rawName.equals("zg98_l4"))
			return R.drawable.zg98_l4;
		else if (rawName.equals("zg98_l5"))
			return R.drawable.zg98_l5;
		else if (rawName.equals("zg98_l6"))
			return R.drawable.zg98_l6;
		else if (rawName.equals("zg98_l7"))
			return R.drawable.zg98_l7;
		else if (rawName.equals("zg98_l8"))
			return R.drawable.zg98_l8;
		else if (rawName.equals("zg98_l9"))
			return R.drawable.zg98_l9;
		else if (rawName.equals("zg98_m"))
			return R.drawable.zg98_m;
		else if (rawName.equals("zg98_m1"))
			return R.drawable.zg98_m1;
		else if (rawName.equals("zg98_m2"))
			return R.drawable.zg98_m2;
		else if (rawName.equals("zg98_m3"))
			return R.drawable.zg98_m3;
		else if (rawName.equals("zg98_m4"))
			return R.drawable.zg98_m4;
		else if (rawName.equals("zg98_m5"))
			return R.drawable.zg98_m5;
		else if (rawName.equals("zg98_m6"))
			return R.drawable.zg98_m6;
		else if (rawName.equals("zg98_m7"))
			return R.drawable.zg98_m7;
		else if (rawName.equals("zg98_m8"))
			return R.drawable.zg98_m8;
		else if (rawName.equals("zg98_m9"))
			return R.drawable.zg98_m9;
		else if (rawName.equals("zg98_n"))
			return R.drawable.zg98_n;
		else if (rawName.equals("zg98_n1"))
			return R.drawable.zg98_n1;
		else if (rawName.equals("zg98_n10"))
			return R.drawable.zg98_n10;
		else if (rawName.equals("zg98_n11"))
			return R.drawable.zg98_n11;
		else if (rawName.equals("zg98_n12"))
			return R.drawable.zg98_n12;
		else if (rawName.equals("zg98_n13"))
			return R.drawable.zg98_n13;
		else if (rawName.equals("zg98_n14"))
			return R.drawable.zg98_n14;
		else if (rawName.equals("zg98_n15"))
			return R.drawable.zg98_n15;
		else if (rawName.equals("zg98_n16"))
			return R.drawable.zg98_n16;
		else if (rawName.equals("zg98_n2"))
			return R.drawable.zg98_n2;
		else if (rawName.equals("zg98_n3"))
			return R.drawable.zg98_n3;
		else if (rawName.equals("zg98_n4"))
			return R.drawable.zg98_n4;
		else if (rawName.equals("zg98_n5"))
			return R.drawable.zg98_n5;
		else if (rawName.equals("zg98_n6"))
			return R.drawable.zg98_n6;
		else if (rawName.equals("zg98_n7"))
			return R.drawable.zg98_n7;
		else if (rawName.equals("zg98_n8"))
			return R.drawable.zg98_n8;
		else if (rawName.equals("zg98_n9"))
			return R.drawable.zg98_n9;
		else if (rawName.equals("zg98_o"))
			return R.drawable.zg98_o;
		else if (rawName.equals("zg98_o1"))
			return R.drawable.zg98_o1;
		else if (rawName.equals("zg98_o2"))
			return R.drawable.zg98_o2;
		else if (rawName.equals("zg98_o3"))
			return R.drawable.zg98_o3;
		else if (rawName.equals("zg98_o4"))
			return R.drawable.zg98_o4;
		else if (rawName.equals("zg98_o5"))
			return R.drawable.zg98_o5;
		else if (rawName.equals("zg98_o6"))
			return R.drawable.zg98_o6;
		else if (rawName.equals("zg98_o7"))
			return R.drawable.zg98_o7;
		else if (rawName.equals("zg98_o8"))
			return R.drawable.zg98_o8;
		else if (rawName.equals("zg98_o9"))
			return R.drawable.zg98_o9;
		else if (rawName.equals("zg98_p"))
			return R.drawable.zg98_p;
		else if (rawName.equals("zg98_p1"))
			return R.drawable.zg98_p1;
		else if (rawName.equals("zg98_p2"))
			return R.drawable.zg98_p2;
		else if (rawName.equals("zg98_p3"))
			return R.drawable.zg98_p3;
		else if (rawName.equals("zg98_p4"))
			return R.drawable.zg98_p4;
		else if (rawName.equals("zg98_p5"))
			return R.drawable.zg98_p5;
		else if (rawName.equals("zg98_p6"))
			return R.drawable.zg98_p6;
		else if (rawName.equals("zg98_p7"))
			return R.drawable.zg98_p7;
		else if (rawName.equals("zg98_q"))
			return R.drawable.zg98_q;
		else if (rawName.equals("zg98_q1"))
			return R.drawable.zg98_q1;
		else if (rawName.equals("zg98_q10"))
			return R.drawable.zg98_q10;
		else if (rawName.equals("zg98_q11"))
			return R.drawable.zg98_q11;
		else if (rawName.equals("zg98_q12"))
			return R.drawable.zg98_q12;
		else if (rawName.equals("zg98_q13"))
			return R.drawable.zg98_q13;
		else if (rawName.equals("zg98_q14"))
			return R.drawable.zg98_q14;
		else if (rawName.equals("zg98_q15"))
			return R.drawable.zg98_q15;
		else if (rawName.equals("zg98_q16"))
			return R.drawable.zg98_q16;
		else if (rawName.equals("zg98_q17"))
			return R.drawable.zg98_q17;
		else if (rawName.equals("zg98_q2"))
			return R.drawable.zg98_q2;
		else if (rawName.equals("zg98_q3"))
			return R.drawable.zg98_q3;
		else if (rawName.equals("zg98_q4"))
			return R.drawable.zg98_q4;
		else if (rawName.equals("zg98_q5"))
			return R.drawable.zg98_q5;
		else if (rawName.equals("zg98_q6"))
			return R.drawable.zg98_q6;
		else if (rawName.equals("zg98_q7"))
			return R.drawable.zg98_q7;
		else if (rawName.equals("zg98_q8"))
			return R.drawable.zg98_q8;
		else if (rawName.equals("zg98_q9"))
			return R.drawable.zg98_q9;
		else if (rawName.equals("zg98_r"))
			return R.drawable.zg98_r;
		else if (rawName.equals("zg98_r1"))
			return R.drawable.zg98_r1;
		else if (rawName.equals("zg98_r10"))
			return R.drawable.zg98_r10;
		else if (rawName.equals("zg98_r2"))
			return R.drawable.zg98_r2;
		else if (rawName.equals("zg98_r3"))
			return R.drawable.zg98_r3;
		else if (rawName.equals("zg98_r4"))
			return R.drawable.zg98_r4;
		else if (rawName.equals("zg98_r5"))
			return R.drawable.zg98_r5;
		else if (rawName.equals("zg98_r6"))
			return R.drawable.zg98_r6;
		else if (rawName.equals("zg98_r7"))
			return R.drawable.zg98_r7;
		else if (rawName.equals("zg98_r8"))
			return R.drawable.zg98_r8;
		else if (rawName.equals("zg98_r9"))
			return R.drawable.zg98_r9;
		else if (rawName.equals("zg98_s"))
			return R.drawable.zg98_s;
		else if (rawName.equals("zg98_s1"))
			return R.drawable.zg98_s1;
		else if (rawName.equals("zg98_s2"))
			return R.drawable.zg98_s2;
		else if (rawName.equals("zg98_s3"))
			return R.drawable.zg98_s3;
		else if (rawName.equals("zg98_s4"))
			return R.drawable.zg98_s4;
		else if (rawName.equals("zg98_s5"))
			return R.drawable.zg98_s5;
		else if (rawName.equals("zg98_s6"))
			return R.drawable.zg98_s6;
		else if (rawName.equals("zg98_t"))
			return R.drawable.zg98_t;
		else if (rawName.equals("zg98_t1"))
			return R.drawable.zg98_t1;
		else if (rawName.equals("zg98_t2"))
			return R.drawable.zg98_t2;
		else if (rawName.equals("zg98_t3"))
			return R.drawable.zg98_t3;
		else if (rawName.equals("zg98_t4"))
			return R.drawable.zg98_t4;
		else if (rawName.equals("zg98_t5"))
			return R.drawable.zg98_t5;
		else if (rawName.equals("zg98_t6"))
			return R.drawable.zg98_t6;
		else if (rawName.equals("zg98_t7"))
			return R.drawable.zg98_t7;
		else if (rawName.equals("zg98_u"))
			return R.drawable.zg98_u;
		else if (rawName.equals("zg98_u1"))
			return R.drawable.zg98_u1;
		else if (rawName.equals("zg98_u10"))
			return R.drawable.zg98_u10;
		else if (rawName.equals("zg98_u11"))
			return R.drawable.zg98_u11;
		else if (rawName.equals("zg98_u12"))
			return R.drawable.zg98_u12;
		else if (rawName.equals("zg98_u13"))
			return R.drawable.zg98_u13;
		else if (rawName.equals("zg98_u14"))
			return R.drawable.zg98_u14;
		else if (rawName.equals("zg98_u15"))
			return R.drawable.zg98_u15;
		else if (rawName.equals("zg98_u16"))
			return R.drawable.zg98_u16;
		else if (rawName.equals("zg98_u17"))
			return R.drawable.zg98_u17;
		else if (rawName.equals("zg98_u2"))
			return R.drawable.zg98_u2;
		else if (rawName.equals("zg98_u3"))
			return R.drawable.zg98_u3;
		else if (rawName.equals("zg98_u4"))
			return R.drawable.zg98_u4;
		else if (rawName.equals("zg98_u5"))
			return R.drawable.zg98_u5;
		else if (rawName.equals("zg98_u6"))
			return R.drawable.zg98_u6;
		else if (rawName.equals("zg98_u7"))
			return R.drawable.zg98_u7;
		else if (rawName.equals("zg98_u8"))
			return R.drawable.zg98_u8;
		else if (rawName.equals("zg98_u9"))
			return R.drawable.zg98_u9;
		else if (rawName.equals("zg98_v"))
			return R.drawable.zg98_v;
		else if (rawName.equals("zg98_v1"))
			return R.drawable.zg98_v1;
		else if (rawName.equals("zg98_v10"))
			return R.drawable.zg98_v10;
		else if (rawName.equals("zg98_v2"))
			return R.drawable.zg98_v2;
		else if (rawName.equals("zg98_v3"))
			return R.drawable.zg98_v3;
		else if (rawName.equals("zg98_v4"))
			return R.drawable.zg98_v4;
		else if (rawName.equals("zg98_v5"))
			return R.drawable.zg98_v5;
		else if (rawName.equals("zg98_v6"))
			return R.drawable.zg98_v6;
		else if (rawName.equals("zg98_v7"))
			return R.drawable.zg98_v7;
		else if (rawName.equals("zg98_v8"))
			return R.drawable.zg98_v8;
		else if (rawName.equals("zg98_v9"))
			return R.drawable.zg98_v9;
		else if (rawName.equals("zg98_w"))
			return R.drawable.zg98_w;
		else if (rawName.equals("zg98_w1"))
			return R.drawable.zg98_w1;
		else if (rawName.equals("zg98_w2"))
			return R.drawable.zg98_w2;
		else if (rawName.equals("zg98_w3"))
			return R.drawable.zg98_w3;
		else if (rawName.equals("zg98_w4"))
			return R.drawable.zg98_w4;
		else if (rawName.equals("zg98_w5"))
			return R.drawable.zg98_w5;
		else if (rawName.equals("zg98_w6"))
			return R.drawable.zg98_w6;
		else if (rawName.equals("zg98_w7"))
			return R.drawable.zg98_w7;
		else if (rawName.equals("zg98_w8"))
			return R.drawable.zg98_w8;
		else if (rawName.equals("zg98_x"))
			return R.drawable.zg98_x;
		else if (rawName.equals("zg98_x1"))
			return R.drawable.zg98_x1;
		else if (rawName.equals("zg98_x10"))
			return R.drawable.zg98_x10;
		else if (rawName.equals("zg98_x11"))
			return R.drawable.zg98_x11;
		else if (rawName.equals("zg98_x12"))
			return R.drawable.zg98_x12;
		else if (rawName.equals("zg98_x13"))
			return R.drawable.zg98_x13;
		else if (rawName.equals("zg98_x2"))
			return R.drawable.zg98_x2;
		else if (rawName.equals("zg98_x3"))
			return R.drawable.zg98_x3;
		else if (rawName.equals("zg98_x4"))
			return R.drawable.zg98_x4;
		else if (rawName.equals("zg98_x5"))
			return R.drawable.zg98_x5;
		else if (rawName.equals("zg98_x6"))
			return R.drawable.zg98_x6;
		else if (rawName.equals("zg98_x7"))
			return R.drawable.zg98_x7;
		else if (rawName.equals("zg98_x8"))
			return R.drawable.zg98_x8;
		else if (rawName.equals("zg98_x9"))
			return R.drawable.zg98_x9;
		else if (rawName.equals("zg98_y"))
			return R.drawable.zg98_y;
		else if (rawName.equals("zg98_y1"))
			return R.drawable.zg98_y1;
		else if (rawName.equals("zg98_y10"))
			return R.drawable.zg98_y10;
		else if (rawName.equals("zg98_y11"))
			return R.drawable.zg98_y11;
		else if (rawName.equals("zg98_y12"))
			return R.drawable.zg98_y12;
		else if (rawName.equals("zg98_y2"))
			return R.drawable.zg98_y2;
		else if (rawName.equals("zg98_y3"))
			return R.drawable.zg98_y3;
		else if (rawName.equals("zg98_y4"))
			return R.drawable.zg98_y4;
		else if (rawName.equals("zg98_y5"))
			return R.drawable.zg98_y5;
		else if (rawName.equals("zg98_y6"))
			return R.drawable.zg98_y6;
		else if (rawName.equals("zg98_y7"))
			return R.drawable.zg98_y7;
		else if (rawName.equals("zg98_y8"))
			return R.drawable.zg98_y8;
		else if (rawName.equals("zg98_y9"))
			return R.drawable.zg98_y9;
		else
			return 0;
	}

	/**
	 * Works the same way as the other two resolvers, with the "zg86_" prefix and its own number
	 * ranges per letter. For example, n runs to n20 while k stops at k3, so "zg86_n20" resolves
	 * but "zgnew_n20" gives 0 in its chain. The entry for "zg86_d1" returns the same id that the
	 * static initializer stores in sampleImage.
	 */
	private static int resolveZg86(String rawName) {
		// getDrawableId calls this method only after imgName has matched "zg86_", so names from
		// other families do not reach it on that path. Every comparison includes the prefix, so a
		// direct call with "zg98_a" would fall through to the final else and return 0.
		if (rawName.equals("zg86_a"))
			return R.drawable.zg86_a;
		else if (rawName.equals("zg86_a1"))
			return R.drawable.zg86_a1;
		else if (rawName.equals("zg86_a10"))
			return R.drawable.zg86_a10;
		else if (rawName.equals("zg86_a11"))
			return R.drawable.zg86_a11;
		else if (rawName.equals("zg86_a12"))
			return R.drawable.zg86_a12;
		else if (rawName.equals("zg86_a13"))
			return R.drawable.zg86_a13;
		else if (rawName.equals("zg86_a14"))
			return R.drawable.zg86_a14;
		else if (rawName.equals("zg86_a15"))
			return R.drawable.zg86_a15;
		else if (rawName.equals("zg86_a16"))
			return R.drawable.zg86_a16;
		else if (rawName.equals("zg86_a2"))
			return R.drawable.zg86_a2;
		else if (rawName.equals("zg86_a3"))
			return R.drawable.zg86_a3;
		else if (rawName.equals("zg86_a4"))
			return R.drawable.zg86_a4;
		else if (rawName.equals("zg86_a5"))
			return R.drawable.zg86_a5;
		else if (rawName.equals("zg86_a6"))
			return R.drawable.zg86_a6;
		else if (rawName.equals("zg86_a7"))
			return R.drawable.zg86_a7;
		else if (rawName.equals("zg86_a8"))
			return R.drawable.zg86_a8;
		else if (rawName.equals("zg86_a9"))
			return R.drawable.zg86_a9;
		else if (rawName.equals("zg86_b"))
			return R.drawable.zg86_b;
		else if (rawName.equals("zg86_b1"))
			return R.drawable.zg86_b1;
		else if (rawName.equals("zg86_b10"))
			return R.drawable.zg86_b10;
		else if (rawName.equals("zg86_b11"))
			return R.drawable.zg86_b11;
		else if (rawName.equals("zg86_b12"))
			return R.drawable.zg86_b12;
		else if (rawName.equals("zg86_b13"))
			return R.drawable.zg86_b13;
		else if (rawName.equals("zg86_b2"))
			return R.drawable.zg86_b2;
		else if (rawName.equals("zg86_b3"))
			return R.drawable.zg86_b3;
		else if (rawName.equals("zg86_b4"))
			return R.drawable.zg86_b4;
		else if (rawName.equals("zg86_b5"))
			return R.drawable.zg86_b5;
		else if (rawName.equals("zg86_b6"))
			return R.drawable.zg86_b6;
		else if (rawName.equals("zg86_b7"))
			return R.drawable.zg86_b7;
		else if (rawName.equals("zg86_b8"))
			return R.drawable.zg86_b8;
		else if (rawName.equals("zg86_b9"))
			return R.drawable.zg86_b9;
		else if (rawName.equals("zg86_c"))
			return R.drawable.zg86_c;
		else if (rawName.equals("zg86_c1"))
			return R.drawable.zg86_c1;
		else if (rawName.equals("zg86_c2"))
			return R.drawable.zg86_c2;
		else if (rawName.equals("zg86_c3"))
			return R.drawable.zg86_c3;
		else if (rawName.equals("zg86_c4"))
			return R.drawable.zg86_c4;
		else if (rawName.equals("zg86_c5"))
			return R.drawable.zg86_c5;
		else if (rawName.equals("zg86_c6"))
			return R.drawable.zg86_c6;
		else if (rawName.equals("zg86_c7"))
			return R.drawable.zg86_c7;
		else if (rawName.equals("zg86_d"))
			return R.drawable.zg86_d;
		else if (rawName.equals("zg86_d1"))
			return R.drawable.zg86_d1;
		else if (rawName.equals("zg86_d10"))
			return R.drawable.zg86_d10;
		else if (rawName.equals("zg86_d11"))
			return R.drawable.zg86_d11;
		else if (rawName.equals("zg86_d12"))
			return R.drawable.zg86_d12;
		else if (rawName.equals("zg86_d2"))
			return R.drawable.zg86_d2;
		else if (rawName.equals("zg86_d3"))
			return R.drawable.zg86_d3;
		else if (rawName.equals("zg86_d4"))
			return R.drawable.zg86_d4;
		else if (rawName.equals("zg86_d5"))
			return R.drawable.zg86_d5;
		else if (rawName.equals("zg86_d6"))
			return R.drawable.zg86_d6;
		else if (rawName.equals("zg86_d7"))
			return R.drawable.zg86_d7;
		else if (rawName.equals("zg86_d8"))
			return R.drawable.zg86_d8;
		else if (rawName.equals("zg86_d9"))
			return R.drawable.zg86_d9;
		else if (rawName.equals("zg86_e"))
			return R.drawable.zg86_e;
		else if (rawName.equals("zg86_e1"))
			return R.drawable.zg86_e1;
		else if (rawName.equals("zg86_e10"))
			return R.drawable.zg86_e10;
		else if (rawName.equals("zg86_e11"))
			return R.drawable.zg86_e11;
		else if (rawName.equals("zg86_e12"))
			return R.drawable.zg86_e12;
		else if (rawName.equals("zg86_e13"))
			return R.drawable.zg86_e13;
		else if (rawName.equals("zg86_e14"))
			return R.drawable.zg86_e14;
		else if (rawName.equals("zg86_e15"))
			return R.drawable.zg86_e15;
		else if (rawName.equals("zg86_e16"))
			return R.drawable.zg86_e16;
		else if (rawName.equals("zg86_e2"))
			return R.drawable.zg86_e2;
		else if (rawName.equals("zg86_e3"))
			return R.drawable.zg86_e3;
		else if (rawName.equals("zg86_e4"))
			return R.drawable.zg86_e4;
		else if (rawName.equals("zg86_e5"))
			return R.drawable.zg86_e5;
		else if (rawName.equals("zg86_e6"))
			return R.drawable.zg86_e6;
		else if (rawName.equals("zg86_e7"))
			return R.drawable.zg86_e7;
		else if (rawName.equals("zg86_e8"))
			return R.drawable.zg86_e8;
		else if (rawName.equals("zg86_e9"))
			return R.drawable.zg86_e9;
		else if (rawName.equals("zg86_f"))
			return R.drawable.zg86_f;
		else if (rawName.equals("zg86_f1"))
			return R.drawable.zg86_f1;
		else if (rawName.equals("zg86_f10"))
			return R.drawable.zg86_f10;
		else if (rawName.equals("zg86_f2"))
			return R.drawable.zg86_f2;
		else if (rawName.equals("zg86_f3"))
			return R.drawable.zg86_f3;
		else if (rawName.equals("zg86_f4"))
			return R.drawable.zg86_f4;
		else if (rawName.equals("zg86_f5"))
			return R.drawable.zg86_f5;
		else if (rawName.equals("zg86_f6"))
			return R.drawable.zg86_f6;
		else if (rawName.equals("zg86_f7"))
			return R.drawable.zg86_f7;
		else if (rawName.equals("zg86_f8"))
			return R.drawable.zg86_f8;
		else if (rawName.equals("zg86_f9"))
			return R.drawable.zg86_f9;
		else if (rawName.equals("zg86_g"))
			return R.drawable.zg86_g;
		else if (rawName.equals("zg86_g1"))
			return R.drawable.zg86_g1;
		else if (rawName.equals("zg86_g2"))
			return R.drawable.zg86_g2;
		else if (rawName.equals("zg86_g3"))
			return R.drawable.zg86_g3;
		else if (rawName.equals("zg86_g4"))
			return R.drawable.zg86_g4;
		else if (rawName.equals("zg86_g5"))
			return R.drawable.zg86_g5;
		else if (rawName.equals("zg86_g6"))
			return R.drawable.zg86_g6;
		else if (rawName.equals("zg86_h"))
			return R.drawable.zg86_h;
		else if (rawName.equals("zg86_h1"))
			return R.drawable.zg86_h1;
		else if (rawName.equals("zg86_h10"))
			return R.drawable.zg86_h10;
		else if (rawName.equals("zg86_h11"))
			return R.drawable.zg86_h11;
		else if (rawName.equals("zg86_h2"))
			return R.drawable.zg86_h2;
		else if (rawName.equals("zg86_h3"))
			return R.drawable.zg86_h3;
		else if (rawName.equals("zg86_h4"))
			return R.drawable.zg86_h4;
		else if (rawName.equals("zg86_h5"))
			return R.drawable.zg86_h5;
		else if (rawName.equals("zg86_h6"))
			return R.drawable.zg86_h6;
		else if (rawName.equals("zg86_h7"))
			return R.drawable.zg86_h7;
		else if (rawName.equals("zg86_h8"))
			return R.drawable.zg86_h8;
		else if (rawName.equals("zg86_h9"))
			return R.drawable.zg86_h9;
		else if (rawName.equals("zg86_i"))
			return R.drawable.zg86_i;
		else if (rawName.equals("zg86_i1"))
			return R.drawable.zg86_i1;
		else if (rawName.equals("zg86_i10"))
			return R.drawable.zg86_i10;
		else if (rawName.equals("zg86_i11"))
			return R.drawable.zg86_i11;
		else if (rawName.equals("zg86_i12"))
			return R.drawable.zg86_i12;
		else if (rawName.equals("zg86_i13"))
			return R.drawable.zg86_i13;
		else if (rawName.equals("zg86_i14"))
			return R.drawable.zg86_i14;
		else if (rawName.equals("zg86_i2"))
			return R.drawable.zg86_i2;
		else if (rawName.equals("zg86_i3"))
			return R.drawable.zg86_i3;
		else if (rawName.equals("zg86_i4"))
			return R.drawable.zg86_i4;
		else if (rawName.equals("zg86_i5"))
			return R.drawable.zg86_i5;
		else if (rawName.equals("zg86_i6"))
			return R.drawable.zg86_i6;
		else if (rawName.equals("zg86_i7"))
			return R.drawable.zg86_i7;
		else if (rawName.equals("zg86_i8"))
			return R.drawable.zg86_i8;
		else if (rawName.equals("zg86_i9"))
			return R.drawable.zg86_i9;
		else if (rawName.equals("zg86_j"))
			return R.drawable.zg86_j;
		else if (rawName.equals("zg86_j1"))
			return R.drawable.zg86_j1;
		else if (rawName.equals("zg86_j10"))
			return R.drawable.zg86_j10;
		else if (rawName.equals("zg86_j2"))
			return R.drawable.zg86_j2;
		else if (rawName.equals("zg86_j3"))
			return R.drawable.zg86_j3;
		else if (rawName.equals("zg86_j4"))
			return R.drawable.zg86_j4;
		else if (rawName.equals("zg86_j5"))
			return R.drawable.zg86_j5;
		else if (rawName.equals("zg86_j6"))
			return R.drawable.zg86_j6;
		else if (rawName.equals("zg86_j7"))
			return R.drawable.zg86_j7;
		else if (rawName.equals("zg86_j8"))
			return R.drawable.zg86_j8;
		else if (rawName.equals("zg86_j9"))
			return R.drawable.zg86_j9;
		else if (rawName.equals("zg86_k"))
			return R.drawable.zg86_k;
		else if (rawName.equals("zg86_k1"))
			return R.drawable.zg86_k1;
		else if (rawName.equals("zg86_k2"))
			return R.drawable.zg86_k2;
		else if (rawName.equals("zg86_k3"))
			return R.drawable.zg86_k3;
		else if (rawName.equals("zg86_l"))
			return R.drawable.zg86_l;
		else if (rawName.equals("zg86_l1"))
			return R.drawable.zg86_l1;
		else if (rawName.equals("zg86_l10"))
			return R.drawable.zg86_l10;
		else if (rawName.equals("zg86_l11"))
			return R.drawable.zg86_l11;
		else if (rawName.equals("zg86_l2"))
			return R.drawable.zg86_l2;
		else if (rawName.equals("zg86_l3"))
			return R.drawable.zg86_l3;
		else if (rawName.equals("zg86_l4"))
			return R.drawable.zg86_l4;
		else if (rawName.equals("zg86_l5"))
			return R.drawable.zg86_l5;
		else if (rawName.equals("zg86_l6"))
			return R.drawable.zg86_l6;
		else if (rawName.equals("zg86_l7"))
			return R.drawable.zg86_l7;
		else if (rawName.equals("zg86_l8"))
			return R.drawable.zg86_l8;
		else if (rawName.equals("zg86_l9"))
			return R.drawable.zg86_l9;
		else if (rawName.equals("zg86_m"))
			return R.drawable.zg86_m;
		else if (rawName.equals("zg86_m1"))
			return R.drawable.zg86_m1;
		else if (rawName.equals("zg86_m2"))
			return R.drawable.zg86_m2;
		else if (rawName.equals("zg86_m3"))
			return R.drawable.zg86_m3;
		else if (rawName.equals("zg86_m4"))
			return R.drawable.zg86_m4;
		else if (rawName.equals("zg86_m5"))
			return R.drawable.zg86_m5;
		else if (rawName.equals("zg86_m6"))
			return R.drawable.zg86_m6;
		else if (rawName.equals("zg86_m7"))
			return R.drawable.zg86_m7;
		else if (rawName.equals("zg86_m8"))
			return R.drawable.zg86_m8;
		else if (rawName.equals("zg86_m9"))
			return R.drawable.zg86_m9;
		else if (rawName.equals("zg86_n"))
			return R.drawable.zg86_n;
		else if (rawName.equals("zg86_n1"))
			return R.drawable.zg86_n1;
		else if (rawName.equals("zg86_n10"))
			return R.drawable.zg86_n10;
		else if (rawName.equals("zg86_n11"))
			return R.drawable.zg86_n11;
		else if (rawName.equals("zg86_n12"))
			return R.drawable.zg86_n12;
		else if (rawName.equals("zg86_n13"))
			return R.drawable.zg86_n13;
		else if (rawName.equals("zg86_n14"))
			return R.drawable.zg86_n14;
		else if (rawName.equals("zg86_n15"))
			return R.drawable.zg86_n15;
		else if (rawName.equals("zg86_n16"))
			return R.drawable.zg86_n16;
		else if (rawName.equals("zg86_n17"))
			return R.drawable.zg86_n17;
		else if (rawName.equals("zg86_n18"))
			return R.drawable.zg86_n18;
		else if (rawName.equals("zg86_n19"))
			return R.drawable.zg86_n19;
		else if (rawName.equals("zg86_n2"))
			return R.drawable.zg86_n2;
		else if (rawName.equals("zg86_n20"))
			return R.drawable.zg86_n20;
		else if (rawName.equals("zg86_n3"))
			return R.drawable.zg86_n3;
		else if (rawName.equals("zg86_n4"))
			return R.drawable.zg86_n4;
		else if (rawName.equals("zg86_n5"))
			return R.drawable.zg86_n5;
		else if (rawName.equals("zg86_n6"))
			return R.drawable.zg86_n6;
		else if (rawName.equals("zg86_n7"))
			return R.drawable.zg86_n7;
		else if (rawName.equals("zg86_n8"))
			return R.drawable.zg86_n8;
		else if (rawName.equals("zg86_n9"))
			return R.drawable.zg86_n9;
		else if (rawName.equals("zg86_o"))
			return R.drawable.zg86_o;
		else if (rawName.equals("zg86_o1"))
			return R.drawable.zg86_o1;
		else if (rawName.equals("zg86_o2"))
			return R.drawable.zg86_o2;
		else if (rawName.equals("zg86_o3"))
			return R.drawable.zg86_o3;
		else if (rawName.equals("zg86_o4"))
			return R.drawable.zg86_o4;
		else if (rawName.equals("zg86_o5"))
			return R.drawable.zg86_o5;
		else if (rawName.equals("zg86_o6"))
			return R.drawable.zg86_o6;
		else if (rawName.equals("zg86_o7"))
			return R.drawable.zg86_o7;
		else if (rawName.equals("zg86_p"))
			return R.drawable.zg86_p;
		else if (rawName.equals("zg86_p1"))
			return R.drawable.zg86_p1;
		else if (rawName.equals("zg86_p2"))
			return R.drawable.zg86_p2;
		else if (rawName.equals("zg86_p3"))
			return R.drawable.zg86_p3;
		else if (rawName.equals("zg86_p4"))
			return R.drawable.zg86_p4;
		else if (rawName.equals("zg86_p5"))
			return R.drawable.zg86_p5;
		else if (rawName.equals("zg86_p6"))
			return R.drawable.zg86_p6;
		else if (rawName.equals("zg86_q"))
			return R.drawable.zg86_q;
		else if (rawName.equals("zg86_q1"))
			return R.drawable.zg86_q1;
		else if (rawName.equals("zg86_q10"))
			return R.drawable.zg86_q10;
		else if (rawName.equals("zg86_q11"))
			return R.drawable.zg86_q11;
		else if (rawName.equals("zg86_q12"))
			return R.drawable.zg86_q12;
		else if (rawName.equals("zg86_q13"))
			return R.drawable.zg86_q13;
		else if (rawName.equals("zg86_q14"))
			return R.drawable.zg86_q14;
		else if (rawName.equals("zg86_q15"))
			return R.drawable.zg86_q15;
		else if (rawName.equals("zg86_q16"))
			return R.drawable.zg86_q16;
		else if (rawName.equals("zg86_q17"))
			return R.drawable.zg86_q17;
		else if (rawName.equals("zg86_q2"))
			return R.drawable.zg86_q2;
		else if (rawName.equals("zg86_q3"))
			return R.drawable.zg86_q3;
		else if (rawName.equals("zg86_q4"))
			return R.drawable.zg86_q4;
		else if (rawName.equals("zg86_q5"))
			return R.drawable.zg86_q5;
		else if (rawName.equals("zg86_q6"))
			return R.drawable.zg86_q6;
		else if (rawName.equals("zg86_q7"))
			return R.drawable.zg86_q7;
		else if (rawName.equals("zg86_q8"))
			return R.drawable.zg86_q8;
		else if (rawName.equals("zg86_q9"))
			return R.drawable.zg86_q9;
		else if (rawName.equals("zg86_r"))
			return R.drawable.zg86_r;
		else if (rawName.equals("zg86_r1"))
			return R.drawable.zg86_r1;
		else if (rawName.equals("zg86_r10"))
			return R.drawable.zg86_r10;
		else if (rawName.equals("zg86_r2"))
			return R.drawable.zg86_r2;
		else if (rawName.equals("zg86_r3"))
			return R.drawable.zg86_r3;
		else if (rawName.equals("zg86_r4"))
			return R.drawable.zg86_r4;
		else if (rawName.equals("zg86_r5"))
			return R.drawable.zg86_r5;
		else if (rawName.equals("zg86_r6"))
			return R.drawable.zg86_r6;
		else if (rawName.equals("zg86_r7"))
			return R.drawable.zg86_r7;
		else if (rawName.equals("zg86_r8"))
			return R.drawable.zg86_r8;
		else if (rawName.equals("zg86_r9"))
			return R.drawable.zg86_r9;
		else if (rawName.equals("zg86_s"))
			return R.drawable.zg86_s;
		else if (rawName.equals("zg86_s1"))
			return R.drawable.zg86_s1;
		else if (rawName.equals("zg86_s2"))
			return R.drawable.zg86_s2;
		else if (rawName.equals("zg86_s3"))
			return R.drawable.zg86_s3;
		else if (rawName.equals("zg86_s4"))
			return R.drawable.zg86_s4;
		else if (rawName.equals("zg86_s5"))
			return R.drawable.zg86_s5;
		else if (rawName.equals("zg86_t"))
			return R.drawable.zg86_t;
		else if (rawName.equals("zg86_t1"))
			return R.drawable.zg86_t1;
		else if (rawName.equals("zg86_t10"))
			return R.drawable.zg86_t10;
		else if (rawName.equals("zg86_t11"))
			return R.drawable.zg86_t11;
		else if (rawName.equals("zg86_t2"))
			return R.drawable.zg86_t2;
		else if (rawName.equals("zg86_t3"))
			return R.drawable.zg86_t3;
		else if (rawName.equals("zg86_t4"))
			return R.drawable.zg86_t4;
		else if (rawName.equals("zg86_t5"))
			return R.drawable.zg86_t5;
		else if (rawName.equals("zg86_t6"))
			return R.drawable.zg86_t6;
		else if (rawName.equals("zg86_t7"))
			return R.drawable.zg86_t7;
		else if (rawName.equals("zg86_t8"))
			return R.drawable.zg86_t8;
		else if (rawName.equals("zg86_t9"))
			return R.drawable.zg86_t9;
		else if (rawName.equals("zg86_u"))
			return R.drawable.zg86_u;
		else if (rawName.equals("zg86_u1"))
			return R.drawable.zg86_u1;
		else if (rawName.equals("zg86_u10"))
			return R.drawable.zg86_u10;
		else if (rawName.equals("zg86_u11"))
			return R.drawable.zg86_u11;
		else if (rawName.equals("zg86_u12"))
			return R.drawable.zg86_u12;
		else if (rawName.equals("zg86_u13"))
			return R.drawable.zg86_u13;
		else if (rawName.equals("zg86_u2"))
			return R.drawable.zg86_u2;
		else if (rawName.equals("zg86_u3"))
			return R.drawable.zg86_u3;
		else if (rawName.equals("zg86_u4"))
			return R.drawable.zg86_u4;
		else if (rawName.equals("zg86_u5"))
			return R.drawable.zg86_u5;
		else if (rawName.equals("zg86_u6"))
			return R.drawable.zg86_u6;
		else if (rawName.equals("zg86_u7"))
			return R.drawable.zg86_u7;
		else if (rawName.equals("zg86_u8"))
			return R.drawable.zg86_u8;
		else if (rawName.equals("zg86_u9"))
			return R.drawable.zg86_u9;
		else if (rawName.equals("zg86_v"))
			return R.drawable.zg86_v;
		else if (rawName.equals("zg86_v1"))
			return R.drawable.zg86_v1;
		else if (rawName.equals("zg86_v2"))
			return R.drawable.zg86_v2;
		else if (rawName.equals("zg86_v3"))
			return R.drawable.zg86_v3;
		else if (rawName.equals("zg86_v4"))
			return R.drawable.zg86_v4;
		else if (rawName.equals("zg86_v5"))
			return R.drawable.zg86_v5;
		else if (rawName.equals("zg86_v6"))
			return R.drawable.zg86_v6;
		else if (rawName.equals("zg86_v7"))
			return R.drawable.zg86_v7;
		else if (rawName.equals("zg86_v8"))
			return R.drawable.zg86_v8;
		else if (rawName.equals("zg86_w"))
			return R.drawable.zg86_w;
		else if (rawName.equals("zg86_w1"))
			return R.drawable.zg86_w1;
		else if (rawName.equals("zg86_w2"))
			return R.drawable.zg86_w2;
		else if (rawName.equals("zg86_w3"))
			return R.drawable.zg86_w3;
		else if (rawName.equals("zg86_w4"))
			return R.drawable.zg86_w4;
		else if (rawName.equals("zg86_w5"))
			return R.drawable.zg86_w5;
		else if (rawName.equals("zg86_w6"))
			return R.drawable.zg86_w6;
		else if (rawName.equals("zg86_w7"))
			return R.drawable.zg86_w7;
		else if (rawName.equals("zg86_x"))
			return R.drawable.zg86_x;
		else if (rawName.equals("zg86_x1"))
			return R.drawable.zg86_x1;
		else if (rawName.equals("zg86_x10"))
			return R.drawable.zg86_x10;
		else if (rawName.equals("zg86_x11"))
			return R.drawable.zg86_x11;
		else if (rawName.equals("zg86_x2"))
			return R.drawable.zg86_x2;
		else if (rawName.equals("zg86_x3"))
			return R.drawable.zg86_x3;
		else if (rawName.equals("zg86_x4"))
			return R.drawable.zg86_x4;
		else if (rawName.equals("zg86_x5"))
			return R.drawable.zg86_x5;
		else if (rawName.equals("zg86_x6"))
			return R.drawable.zg86_x6;
		else if (rawName.equals("zg86_x7"))
			return R.drawable.zg86_x7;
		else if (rawName.equals("zg86_x8"))
			return R.drawable.zg86_x8;
		else if (rawName.equals("zg86_x9"))
			return R.drawable.zg86_x9;
		else if (rawName.equals("zg86_y"))
			return R.drawable.zg86_y;
		else if (rawName.equals("zg86_y1"))
			return R.drawable.zg86_y1;
		else if (rawName.equals("zg86_y10"))
			return R.drawable.zg86_y10;
		else if (rawName.equals("zg86_y2"))
			return R.drawable.zg86_y2;
		else if (rawName.equals("zg86_y3"))
			return R.drawable.zg86_y3;
		else if (rawName.equals("zg86_y4"))
			return R.drawable.zg86_y4;
		else if (rawName.equals("zg86_y5"))
			return R.drawable.zg86_y5;
		else if (rawName.equals("zg86_y6"))
			return R.drawable.zg86_y6;
		else if (rawName.equals("zg86_y7"))
			return R.drawable.zg86_y7;
		else if (rawName.equals("zg86_y8"))
			return R.drawable.zg86_y8;
		else if (rawName.equals("zg86_y9"))
			return R.drawable.zg86_y9;
		else
			return 0;
	}
}

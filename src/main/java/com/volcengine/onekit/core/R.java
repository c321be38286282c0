package com.volcengine.onekit.core;

public final class R {
	private R() {
	}

	public static final class string {
		public static final int app_name = 2132607027;
		public static final int hours_ago = 2132607069;
		public static final int just_now = 2132607073;
		public static final int minutes_ago = 2132607163;

		private string() {
		}
	}

	public static final class layout {
		public static final int activity_simulate = 2132410398;

		private layout() {
		}
	}

	public static final class id {
		public static final int text_tip = 2132215067;

		private id() {
		}
	}

	public static final class dimen {
		public static final int mohist_utility_large_pad_min_height = 2132017491;
		public static final int mohist_utility_large_pad_min_width = 2132017492;

		private dimen() {
		}
	}

	public static final class color {
		public static final int background_light_dark = 2131951650;
		public static final int black = 2131951653;
		public static final int colorAccent = 2131951670;
		public static final int colorControlActivated = 2131951671;
		public static final int colorPrimaryDark = 2131951672;
		public static final int colorSplashBackground = 2131951673;
		public static final int colorToolbarText = 2131951674;
		public static final int colorTransparent = 2131951675;
		public static final int defaultDivisionLine = 2131951676;
		public static final int defaultHintText = 2131951677;
		public static final int defaultLinkText = 2131951678;
		public static final int defaultMainText = 2131951679;
		public static final int switch_blue = 2131951838;
		public static final int w1 = 2131951925;
		public static final int w2 = 2131951926;
		public static final int w3 = 2131951927;
		public static final int w4 = 2131951928;
		public static final int w5 = 2131951929;
		public static final int white = 2131951930;

		private color() {
		}
	}
}

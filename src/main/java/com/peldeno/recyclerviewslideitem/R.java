package com.peldeno.recyclerviewslideitem;

public final class R {

	public static final class attr {
		// aapt resource value: 0x7f01012c
		public static final int layoutManager = 2130772268;
		// aapt resource value: 0x7f01012e
		public static final int reverseLayout = 2130772270;
		// aapt resource value: 0x7f01012d
		public static final int spanCount = 2130772269;
		// aapt resource value: 0x7f01012f
		public static final int stackFromEnd = 2130772271;
	}

	public static final class dimen {
		// aapt resource value: 0x7f0900ad
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296429;
	}

	public static final class id {
		// aapt resource value: 0x7f0f0012
		public static final int item_touch_helper_previous_elevation = 2131689490;
		// aapt resource value: 0x7f0f00d1
		public static final int imageViewLeft = 2131689681;
		// aapt resource value: 0x7f0f00d3
		public static final int imageViewRight = 2131689683;
		// aapt resource value: 0x7f0f00d2
		public static final int textViewDescription = 2131689682;
		// aapt resource value: 0x7f0f00d5
		public static final int undoButton = 2131689685;
		// aapt resource value: 0x7f0f00d4
		public static final int undoDescription = 2131689684;
	}

	public static final class layout {
		// aapt resource value: 0x7f040039
		public static final int item_swipe = 2130968633;
		// aapt resource value: 0x7f04003a
		public static final int item_swipe_info = 2130968634;
		// aapt resource value: 0x7f04003b
		public static final int item_swipe_undo = 2130968635;
	}

	public static final class string {
		// aapt resource value: 0x7f08008f
		public static final int action_undo = 2131230863;
	}

	public static final class style {
		// aapt resource value: 0x7f0a0093
		public static final int UndoButtonStyle = 2131361939;
	}

	public static final class styleable {
		// aapt resource value: 0
		public static final int RecyclerView_android_orientation = 0;
		// aapt resource value: 2
		public static final int RecyclerView_layoutManager = 2;
		// aapt resource value: 4
		public static final int RecyclerView_reverseLayout = 4;
		// aapt resource value: 3
		public static final int RecyclerView_spanCount = 3;
		// aapt resource value: 5
		public static final int RecyclerView_stackFromEnd = 5;
		public static final int[] RecyclerView = {
			0x010100c4, 0x010100f1, 0x7f01012c, 0x7f01012d,
			0x7f01012e, 0x7f01012f
		};
	}
}

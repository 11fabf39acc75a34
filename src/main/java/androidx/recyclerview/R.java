package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fastScrollEnabled = 2130969214;
        public static int fastScrollHorizontalThumbDrawable = 2130969215;
        public static int fastScrollHorizontalTrackDrawable = 2130969216;
        public static int fastScrollVerticalThumbDrawable = 2130969217;
        public static int fastScrollVerticalTrackDrawable = 2130969218;
        public static int layoutManager = 2130969489;
        public static int recyclerViewStyle = 2130969850;
        public static int reverseLayout = 2130969856;
        public static int spanCount = 2130970159;
        public static int stackFromEnd = 2130970227;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131165335;
        public static int fastscroll_margin = 2131165336;
        public static int fastscroll_minimum_range = 2131165337;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165345;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165346;
        public static int item_touch_helper_swipe_escape_velocity = 2131165347;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131362270;

        private id() {
        }
    }

    public static final class styleable {
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
        public static int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969489, 2130969856, 2130970159, 2130970227};

        private styleable() {
        }
    }
}

package androidx.cardview;

public final class R
{
    private R() {}
    
    public static final class attr
    {
        public static final int cardBackgroundColor = 0x7F0400AE;
        public static final int cardCornerRadius = 0x7F0400AF;
        public static final int cardElevation = 0x7F0400B0;
        public static final int cardMaxElevation = 0x7F0400B1;
        public static final int cardPreventCornerOverlap = 0x7F0400B2;
        public static final int cardUseCompatPadding = 0x7F0400B3;
        public static final int cardViewStyle = 0x7F0400B4;
        public static final int contentPadding = 0x7F040100;
        public static final int contentPaddingBottom = 0x7F040101;
        public static final int contentPaddingLeft = 0x7F040102;
        public static final int contentPaddingRight = 0x7F040103;
        public static final int contentPaddingTop = 0x7F040104;
        
        private attr() {}
    }
    
    public static final class color
    {
        public static final int cardview_dark_background = 0x7F060053;
        public static final int cardview_light_background = 0x7F060054;
        public static final int cardview_shadow_end_color = 0x7F060055;
        public static final int cardview_shadow_start_color = 0x7F060056;
        
        private color() {}
    }
    
    public static final class dimen
    {
        public static final int cardview_compat_inset_shadow = 0x7F070062;
        public static final int cardview_default_elevation = 0x7F070063;
        public static final int cardview_default_radius = 0x7F070064;
        
        private dimen() {}
    }
    
    public static final class style
    {
        public static final int Base_CardView = 0x7F100014;
        public static final int CardView = 0x7F1000D0;
        public static final int CardView_Dark = 0x7F1000D1;
        public static final int CardView_Light = 0x7F1000D2;
        
        private style() {}
    }
    
    public static final class styleable
    {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView;
        
        private styleable() {}
        
        static {
            CardView = new int[] {16843071, 16843072, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836};
        }
    }
}

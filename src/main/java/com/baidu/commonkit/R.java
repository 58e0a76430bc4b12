package com.baidu.commonkit;

public final class R {

  private R() {
  }

  public static final class anim {

    private anim() {
    }
  }

  public static final class attr {

    private attr() {
    }
  }

  public static final class bool {

    private bool() {
    }
  }

  public static final class color {

    private color() {
    }
  }

  public static final class dimen {

    private dimen() {
    }
  }

  public static final class drawable {

    public static final int icon = 0x7f0802cd;

    private drawable() {
    }
  }

  public static final class id {

    private id() {
    }
  }

  public static final class integer {

    private integer() {
    }
  }

  public static final class layout {

    private layout() {
    }
  }

  public static final class mipmap {

    private mipmap() {
    }
  }

  public static final class string {

    private string() {
    }
  }

  public static final class style {

    private style() {
    }
  }

  public static final class styleable {

    private styleable() {
    }

    public static final int[] ActionBar =
        {0x7f040051, 0x7f040059, 0x7f04005a, 0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141,
            0x7f040142, 0x7f04017e, 0x7f04018f, 0x7f040190, 0x7f0401b8, 0x7f04021a, 0x7f040221, 0x7f040228,
            0x7f040229, 0x7f04022c, 0x7f040238, 0x7f040257, 0x7f0402ee, 0x7f04036f, 0x7f0403bc, 0x7f0403c8,
            0x7f0403c9, 0x7f04048f, 0x7f040493, 0x7f04052f, 0x7f04053c};
    public static final int[] ActionBarLayout = {0x010100b3};
    public static final int[] ActionMenuItemView = {0x0101013f};
    public static final int[] ActionMenuView = {};
    public static final int[] ActionMode =
        {0x7f040051, 0x7f040059, 0x7f040116, 0x7f04021a, 0x7f040493, 0x7f04053c};
    public static final int[] ActivityChooserView = {0x7f0401ce, 0x7f04023e};
    public static final int[] AlertDialog = {0x010100f2, 0x7f0400d6, 0x7f0400d7, 0x7f0402e2, 0x7f0402e3, 0x7f040365,
        0x7f040466, 0x7f040468};
    public static final int[] AnimatedStateListDrawableCompat =
        {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    public static final int[] AnimatedStateListDrawableItem = {0x010100d0, 0x01010199};
    public static final int[] AnimatedStateListDrawableTransition = {0x01010199, 0x01010449, 0x0101044a, 0x0101044b};
    public static final int[] AppCompatImageView = {0x01010119, 0x7f040478, 0x7f04052d, 0x7f04052e};
    public static final int[] AppCompatSeekBar = {0x01010142, 0x7f040526, 0x7f040527, 0x7f040528};
    public static final int[] AppCompatTextHelper = {0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170,
        0x01010392, 0x01010393};
    public static final int[] AppCompatTextView = {0x01010034, 0x7f040049, 0x7f04004a, 0x7f04004b, 0x7f04004c,
        0x7f04004d, 0x7f0401a5, 0x7f0401a6, 0x7f0401a7, 0x7f0401a8, 0x7f0401aa, 0x7f0401ab, 0x7f0401ac,
        0x7f0401ad, 0x7f0401ea, 0x7f040204, 0x7f04020d, 0x7f040287, 0x7f0402db, 0x7f0404ef, 0x7f04050d};
    public static final int[] AppCompatTheme = {0x01010057, 0x010100ae, 0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004,
        0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000d,
        0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017,
        0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020,
        0x7f040021, 0x7f040025, 0x7f04002f, 0x7f040030, 0x7f040031, 0x7f040032, 0x7f040048, 0x7f04009d, 0x7f0400cf,
        0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d8, 0x7f0400d9, 0x7f0400e8, 0x7f0400f1, 0x7f04011f,
        0x7f040120, 0x7f040121, 0x7f040122, 0x7f040123, 0x7f040124, 0x7f040125, 0x7f04012c, 0x7f04012d, 0x7f040133,
        0x7f04014c, 0x7f04018c, 0x7f04018d, 0x7f04018e, 0x7f040196, 0x7f04019a, 0x7f0401b0, 0x7f0401b1, 0x7f0401b5,
        0x7f0401b6, 0x7f0401b7, 0x7f040228, 0x7f040235, 0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e4,
        0x7f0402e5, 0x7f0402e6, 0x7f0402e7, 0x7f0402e8, 0x7f0402e9, 0x7f0402ea, 0x7f0402eb, 0x7f0402ec, 0x7f04039e,
        0x7f04039f, 0x7f0403a0, 0x7f0403bb, 0x7f0403bd, 0x7f0403ee, 0x7f0403f1, 0x7f0403f2, 0x7f0403f3, 0x7f040447,
        0x7f040448, 0x7f040449, 0x7f04044a, 0x7f040474, 0x7f040475, 0x7f04049d, 0x7f0404fa, 0x7f0404fc, 0x7f0404fd,
        0x7f0404fe, 0x7f040500, 0x7f040501, 0x7f040502, 0x7f040503, 0x7f040507, 0x7f040508, 0x7f04056d, 0x7f04056e,
        0x7f04056f, 0x7f040570, 0x7f0405a8, 0x7f0405b8, 0x7f0405b9, 0x7f0405ba, 0x7f0405bb, 0x7f0405bc, 0x7f0405bd,
        0x7f0405be, 0x7f0405bf, 0x7f0405c0, 0x7f0405c1};
    public static final int[] ButtonBarLayout = {0x7f040035};
    public static final int[] ColorStateListItem = {0x010101a5, 0x0101031f, 0x7f040036};
    public static final int[] CompoundButton = {0x01010107, 0x7f0400d4, 0x7f0400da, 0x7f0400db};
    public static final int[] CoordinatorLayout = {0x7f04026a, 0x7f040487};
    public static final int[] CoordinatorLayout_Layout = {0x010100b3, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f0402bc,
        0x7f0402c8, 0x7f0402c9};
    public static final int[] DrawerArrowToggle = {0x7f040044, 0x7f040045, 0x7f040061, 0x7f04011e, 0x7f0401a9,
        0x7f040214, 0x7f040473, 0x7f040515};
    public static final int[] FontFamily = {0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020a,
        0x7f04020b};
    public static final int[] FontFamilyFont =
        {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040203, 0x7f04020c, 0x7f04020d, 0x7f04020e,
            0x7f040588};
    public static final int[] GradientColor =
        {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510,
            0x01010511, 0x01010512, 0x01010513};
    public static final int[] GradientColorItem = {0x010101a5, 0x01010514};
    public static final int[] LinearLayoutCompat = {0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f040190,
        0x7f040199, 0x7f04033b, 0x7f040461};
    public static final int[] LinearLayoutCompat_Layout = {0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};
    public static final int[] ListPopupWindow = {0x010102ac, 0x010102ad};
    public static final int[] MenuGroup = {0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};
    public static final int[] MenuItem =
        {0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2,
            0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f04000e, 0x7f040022, 0x7f040024, 0x7f040037, 0x7f04013c,
            0x7f040232, 0x7f040233, 0x7f040389, 0x7f04045b, 0x7f040572};
    public static final int[] MenuView = {0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131,
        0x7f0403c2, 0x7f04048d};
    public static final int[] PopupWindow = {0x01010176, 0x010102c9, 0x7f040390, 0x7f0403b8, 0x7f0403b9};
    public static final int[] PopupWindowBackgroundState = {0x7f040481};
    public static final int[] RecycleListView = {0x7f040393, 0x7f040399};
    public static final int[] SearchView = {0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f04010f, 0x7f040135,
        0x7f040186, 0x7f040216, 0x7f040234, 0x7f040288, 0x7f0403eb, 0x7f0403ec, 0x7f040445, 0x7f040446, 0x7f04048e,
        0x7f040497, 0x7f0405ab};
    public static final int[] Spinner = {0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f0403bc};
    public static final int[] StateListDrawable = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    public static final int[] StateListDrawableItem = {0x01010199};
    public static final int[] SwitchCompat = {0x01010124, 0x01010125, 0x01010142, 0x7f040465, 0x7f040476, 0x7f04049b,
        0x7f04049c, 0x7f04049e, 0x7f04051f, 0x7f040520, 0x7f040521, 0x7f040576, 0x7f04057d, 0x7f04057e};
    public static final int[] TextAppearance = {0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b,
        0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f040204, 0x7f04020d, 0x7f0404ef,
        0x7f04050d};
    public static final int[] Toolbar = {0x010100af, 0x01010140, 0x7f0400d5, 0x7f040118, 0x7f040119, 0x7f04013d,
        0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f0402ee, 0x7f0402ef, 0x7f040333, 0x7f04033c,
        0x7f04036c, 0x7f04036d, 0x7f0403bc, 0x7f04048f, 0x7f040491, 0x7f040492, 0x7f04052f, 0x7f040533, 0x7f040534,
        0x7f040535, 0x7f040536, 0x7f040537, 0x7f040538, 0x7f04053a, 0x7f04053b};
    public static final int[] View = {0x01010000, 0x010100da, 0x7f040395, 0x7f040398, 0x7f040512};
    public static final int[] ViewBackgroundHelper = {0x010100d4, 0x7f04005b, 0x7f04005c};
    public static final int[] ViewStubCompat = {0x0101000e, 0x010100d0, 0x010100f3};
  }
}

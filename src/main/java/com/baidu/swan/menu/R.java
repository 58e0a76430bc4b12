package com.baidu.swan.menu;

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
        public static final int cancelButtonBackground = 0x7f060700;

        public static final int cancelButtonTextColor = 0x7f060701;

        public static final int menuBadgeTextColor = 0x7f060702;

        public static final int colorMenuBackground = 0x7f0603bb;

        public static final int colorMenuDivider = 0x7f060066;

        public static final int colorMenuText = 0x7f060065;

        private color() {
        }
    }

    public static final class dimen {
        public static final int menuBadgeSize = 0x7f070600;

        public static final int menuContentBottomMargin = 0x7f070601;

        public static final int menuContentPaddingTop = 0x7f070602;

        public static final int menuDividerMargin = 0x7f070603;

        public static final int menuIconSize = 0x7f070604;

        public static final int dimenMenuSize1 = 0x7f070057;

        public static final int dimenMenuSize10 = 0x7f070151;

        public static final int dimenMenuSize11 = 0x7f070152;

        public static final int dimenMenuSize12 = 0x7f07021f;

        public static final int dimenMenuSize2 = 0x7f070058;

        public static final int dimenMenuSize3 = 0x7f070059;

        public static final int dimenMenuSize4 = 0x7f07005a;

        public static final int dimenMenuSize5 = 0x7f07005b;

        public static final int dimenMenuSize6 = 0x7f07005d;

        public static final int dimenMenuSize7 = 0x7f07005e;

        public static final int dimenMenuSize8 = 0x7f07014f;

        public static final int dimenMenuSize9 = 0x7f070150;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int menuBadgeDot = 0x7f080b00;

        public static final int menuBadgeNumBackground = 0x7f080b01;

        public static final int menuItemIcon35 = 0x7f080b02;

        public static final int menuItemIcon37 = 0x7f080b03;

        public static final int menuItemIcon38 = 0x7f080b04;

        public static final int menuItemIcon39 = 0x7f080b05;

        public static final int menuItemIcon4 = 0x7f080b06;

        public static final int menuItemIcon43 = 0x7f080b07;

        public static final int menuItemIcon47 = 0x7f080b08;

        public static final int menuItemIcon49 = 0x7f080b09;

        public static final int menuItemIcon5 = 0x7f080b0a;

        public static final int menuItemIcon50 = 0x7f080b0b;

        public static final int menuItemIcon9 = 0x7f080b0c;

        public static final int menuMaskBackground = 0x7f080b0d;

        public static final int drawableMenuIcon1 = 0x7f08007f;

        public static final int drawableMenuIcon10 = 0x7f0800a3;

        public static final int drawableMenuIcon11 = 0x7f0800a6;

        public static final int drawableMenuIcon12 = 0x7f0800a7;

        public static final int drawableMenuIcon13 = 0x7f0800a8;

        public static final int drawableMenuIcon14 = 0x7f0805af;

        public static final int drawableMenuIcon15 = 0x7f0805b0;

        public static final int drawableMenuIcon16 = 0x7f080705;

        public static final int drawableMenuIcon17 = 0x7f080709;

        public static final int drawableMenuIcon18 = 0x7f08070a;

        public static final int drawableMenuIcon19 = 0x7f08070d;

        public static final int drawableMenuIcon2 = 0x7f080080;

        public static final int drawableMenuIcon20 = 0x7f08070e;

        public static final int drawableMenuIcon3 = 0x7f080083;

        public static final int drawableMenuIcon4 = 0x7f080084;

        public static final int drawableMenuIcon5 = 0x7f080087;

        public static final int drawableMenuIcon6 = 0x7f08008d;

        public static final int drawableMenuIcon7 = 0x7f080090;

        public static final int drawableMenuIcon8 = 0x7f080098;

        public static final int drawableMenuIcon9 = 0x7f0800a0;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cancelButton = 0x7f091200;

        public static final int firstItemView = 0x7f091201;

        public static final int mainMenuView = 0x7f091202;

        public static final int menuCancel = 0x7f091203;

        public static final int menuContainer = 0x7f091204;

        public static final int menuItemBadgeIcon = 0x7f091205;

        public static final int menuItemBadgeText = 0x7f091206;

        public static final int menuItemIcon = 0x7f091207;

        public static final int menuItemTitle = 0x7f091208;

        public static final int secondItemView = 0x7f091209;

        public static final int background = 0x7f09017c;

        public static final int mask = 0x7f0907aa;

        public static final int menuItemId1 = 0x7f0900d4;

        public static final int menuItemId2 = 0x7f0900d6;

        public static final int menuItemId3 = 0x7f0900d7;

        public static final int menuItemId4 = 0x7f0900d8;

        public static final int menuItemId5 = 0x7f0900d9;

        public static final int menuItemId6 = 0x7f090270;

        public static final int menuItemId7 = 0x7f0904a4;

        public static final int menuItemId8 = 0x7f0907c2;

        public static final int menuItemId9 = 0x7f090a40;

        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        public static final int baseMenuLayout = 0x7f0c0700;

        public static final int menuItemPairLayout = 0x7f0c0701;

        public static final int swanMenuItemView = 0x7f0c0702;

        public static final int swanMenuPopWindow = 0x7f0c0703;

        public static final int layoutMenu1 = 0x7f0c0095;

        public static final int layoutMenu2 = 0x7f0c0096;

        public static final int layoutMenu3 = 0x7f0c0097;

        public static final int layoutMenu4 = 0x7f0c030b;

        private layout() {
        }
    }

    public static final class string {
        public static final int menuItemTitle35 = 0x7f110800;

        public static final int menuItemTitle37 = 0x7f110801;

        public static final int menuItemTitle38 = 0x7f110802;

        public static final int menuItemTitle39 = 0x7f110803;

        public static final int menuItemTitle4 = 0x7f110804;

        public static final int menuItemTitle42 = 0x7f110805;

        public static final int menuItemTitle43 = 0x7f110806;

        public static final int menuItemTitle47 = 0x7f110807;

        public static final int menuItemTitle49 = 0x7f110808;

        public static final int menuItemTitle5 = 0x7f110809;

        public static final int menuItemTitle50 = 0x7f11080a;

        public static final int menuItemTitle9 = 0x7f11080b;

        public static final int stringMenuLabel1 = 0x7f1103d5;

        public static final int stringMenuLabel10 = 0x7f11004a;

        public static final int stringMenuLabel11 = 0x7f11004b;

        public static final int stringMenuLabel12 = 0x7f11004c;

        public static final int stringMenuLabel13 = 0x7f11004d;

        public static final int stringMenuLabel14 = 0x7f11045d;

        public static final int stringMenuLabel2 = 0x7f110040;

        public static final int stringMenuLabel3 = 0x7f110041;

        public static final int stringMenuLabel4 = 0x7f110042;

        public static final int stringMenuLabel5 = 0x7f110043;

        public static final int stringMenuLabel6 = 0x7f110044;

        public static final int stringMenuLabel7 = 0x7f110046;

        public static final int stringMenuLabel8 = 0x7f110048;

        public static final int stringMenuLabel9 = 0x7f110049;

        private string() {
        }
    }

    public static final class style {
        public static final int styleMenu1 = 0x7f120134;

        public static final int styleMenu2 = 0x7f120135;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ActionBar = {
        2130968657, 2130968665, 2130968666, 2130968893, 2130968894, 2130968895, 2130968896,
        2130968897, 2130968898, 2130968958, 2130968975, 2130968976, 2130969016, 2130969114, 2130969121,
        2130969128, 2130969129, 2130969132, 2130969144, 2130969175, 2130969326, 2130969455, 2130969532,
        2130969544, 2130969545, 2130969743, 2130969747, 2130969903, 2130969916
        };

        public static final int[] ActionBarLayout = {
        16842931
        };

        public static final int[] ActionMenuItemView = {
        16843071
        };

        public static final int[] ActionMenuView = {

        };

        public static final int[] ActionMode = {
        2130968657, 2130968665, 2130968854, 2130969114, 2130969747, 2130969916
        };

        public static final int[] ActivityChooserView = {
        2130969038, 2130969150
        };

        public static final int[] AlertDialog = {
        16842994, 2130968790, 2130968791, 2130969314, 2130969315, 2130969445, 2130969702,
        2130969704
        };

        public static final int[] AnimatedStateListDrawableCompat = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };

        public static final int[] AnimatedStateListDrawableItem = {
        16842960, 16843161
        };

        public static final int[] AnimatedStateListDrawableTransition = {
        16843161, 16843849, 16843850, 16843851
        };

        public static final int[] AppCompatImageView = {
        16843033, 2130969720, 2130969901, 2130969902
        };

        public static final int[] AppCompatSeekBar = {
        16843074, 2130969894, 2130969895, 2130969896
        };

        public static final int[] AppCompatTextHelper = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
        };

        public static final int[] AppCompatTextView = {
        16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653,
        2130968997, 2130968998, 2130968999, 2130969000, 2130969002, 2130969003, 2130969004, 2130969005,
        2130969066, 2130969092, 2130969101, 2130969223, 2130969307, 2130969839, 2130969869
        };

        public static final int[] AppCompatTheme = {
        16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
        2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
        2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
        2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
        2130968607, 2130968608, 2130968609, 2130968613, 2130968623, 2130968624, 2130968625, 2130968626,
        2130968648, 2130968733, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968792,
        2130968793, 2130968808, 2130968817, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867,
        2130968868, 2130968869, 2130968876, 2130968877, 2130968883, 2130968908, 2130968972, 2130968973,
        2130968974, 2130968982, 2130968986, 2130969008, 2130969009, 2130969013, 2130969014, 2130969015,
        2130969128, 2130969141, 2130969310, 2130969311, 2130969312, 2130969313, 2130969316, 2130969317,
        2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969502,
        2130969503, 2130969504, 2130969531, 2130969533, 2130969582, 2130969585, 2130969586, 2130969587,
        2130969671, 2130969672, 2130969673, 2130969674, 2130969716, 2130969717, 2130969757, 2130969850,
        2130969852, 2130969853, 2130969854, 2130969856, 2130969857, 2130969858, 2130969859, 2130969863,
        2130969864, 2130969965, 2130969966, 2130969967, 2130969968, 2130970024, 2130970040, 2130970041,
        2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049
        };

        public static final int[] ButtonBarLayout = {
        2130968629
        };

        public static final int[] ColorStateListItem = {
        16843173, 16843551, 2130968630
        };

        public static final int[] CompoundButton = {
        16843015, 2130968788, 2130968794, 2130968795
        };

        public static final int[] DrawerArrowToggle = {
        2130968644, 2130968645, 2130968673, 2130968862, 2130969001, 2130969108,
        2130969715, 2130969877
        };

        public static final int[] FontFamily = {
        2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099
        };

        public static final int[] FontFamilyFont = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969091, 2130969100,
        2130969101, 2130969102, 2130969992
        };

        public static final int[] GradientColor = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051
        };

        public static final int[] GradientColorItem = {
        16843173, 16844052
        };

        public static final int[] LinearLayoutCompat = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968976, 2130968985,
        2130969403, 2130969697
        };

        public static final int[] LinearLayoutCompat_Layout = {
        16842931, 16842996, 16842997, 16843137
        };

        public static final int[] ListPopupWindow = {
        16843436, 16843437
        };

        public static final int[] MenuGroup = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };

        public static final int[] MenuItem = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
        16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968631,
        2130968892, 2130969138, 2130969139, 2130969481, 2130969691, 2130969970
        };

        public static final int[] MenuView = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969538,
        2130969741
        };

        public static final int[] PopupWindow = {
        16843126, 16843465, 2130969488, 2130969528, 2130969529
        };

        public static final int[] PopupWindowBackgroundState = {
        2130969729
        };

        public static final int[] RecycleListView = {
        2130969491, 2130969497
        };

        public static final int[] RecyclerView = {
        16842948, 16842987, 16842993, 2130969061, 2130969062, 2130969063, 2130969064,
        2130969065, 2130969227, 2130969605, 2130969714, 2130969721
        };

        public static final int[] SearchView = {
        16842970, 16843039, 16843296, 16843364, 2130968847, 2130968885, 2130968966,
        2130969110, 2130969140, 2130969224, 2130969579, 2130969580, 2130969669, 2130969670, 2130969742,
        2130969751, 2130970027
        };

        public static final int[] Spinner = {
        16842930, 16843126, 16843131, 16843362, 2130969532
        };

        public static final int[] StateListDrawable = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };

        public static final int[] StateListDrawableItem = {
        16843161
        };

        public static final int[] SwitchCompat = {
        16843044, 16843045, 16843074, 2130969701, 2130969718, 2130969755, 2130969756,
        2130969758, 2130969887, 2130969888, 2130969889, 2130969974, 2130969981, 2130969982
        };

        public static final int[] TextAppearance = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
        16843107, 16843108, 16843692, 16844165, 2130969092, 2130969101, 2130969839, 2130969869
        };

        public static final int[] Toolbar = {
        16842927, 16843072, 2130968789, 2130968856, 2130968857, 2130968893, 2130968894,
        2130968895, 2130968896, 2130968897, 2130968898, 2130969326, 2130969327, 2130969395, 2130969404,
        2130969452, 2130969453, 2130969532, 2130969743, 2130969745, 2130969746, 2130969903, 2130969907,
        2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969914, 2130969915
        };

        public static final int[] View = {
        16842752, 16842970, 2130969493, 2130969496, 2130969874
        };

        public static final int[] ViewBackgroundHelper = {
        16842964, 2130968667, 2130968668
        };

        public static final int[] ViewStubCompat = {
        16842960, 16842994, 16842995
        };

        public static final int PopupWindow_popupAnimationStyle = 3;

        public static final int PopupWindow_popupBackground = 4;

        private styleable() {
        }
    }
}

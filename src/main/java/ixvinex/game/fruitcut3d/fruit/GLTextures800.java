/*
 * Fills a fixed-size array of Texture entries and hands it to the superclass loaders. Each entry
 * pairs an image file name with two width-height pairs. Slots 0 to 110, and 166, use whole
 * power-of-two sizes from 32 to 256, and most slots from 111 on use fractional sizes. The slot
 * number is the only key an entry has, so moving an entry to another index changes what that slot
 * holds. prepareLoading builds the whole array before it calls initLoadingPreffer and then
 * initPreloading, with the same array in both calls.
 */
package ixvinex.game.fruitcut3d.fruit;

import android.content.res.Resources;

import ixvinex.game.model3d.Texture;

/**
 * Only prepareLoading is overridden here, so every loading step after the array is built stays in
 * GLTextures.
 */
public class GLTextures800 extends GLTextures {
    /**
     * Scale factor for the sizes written as "n * scale". At 1.0 they stay as written: 480 * scale is
     * 480 and 1024 * scale is 1024.
     */
    public static final float scale = 1.0f;

    /**
     * All three arguments are forwarded unchanged. No Texture is created here; the table is built
     * only when prepareLoading runs.
     */
    public GLTextures800(Resources res, String path, int maxlength) {
        super(res, path, maxlength);
    }

    @Override
    public void prepareLoading() {
        // The array length comes from the superclass. The highest index written below is 178, so
        // MAX_TEXTURE must be at least 179 or that write throws ArrayIndexOutOfBoundsException.
        // Any slot not written below stays null.
        Texture[] textures = new Texture[MAX_TEXTURE];
        // In the four-argument form, both pairs are equal in this whole block, at 256x256.
        textures[0] = new Texture("blackboon.png", 256, 256, 256, 256);
        textures[1] = new Texture("boluo.png", 256, 256, 256, 256);
        textures[2] = new Texture("caomei.png", 256, 256, 256, 256);
        textures[3] = new Texture("huohua_01.png", 256, 256, 256, 256);
        textures[4] = new Texture("huohua_02.png", 256, 256, 256, 256);
        textures[5] = new Texture("huohua_03.png", 256, 256, 256, 256);

        // Each colour's splash set takes three slots: _1 at 64x64, then _4 and _5 at 128x128. This
        // set sits at 6 to 8. The other five sets follow at 81 to 95 in the order green,
        // kiwifruit, red, white, yellow, so the k-th of them (green is 0) starts at 81 + 3k, which
        // puts yellow at 81 + 12 = 93.
        textures[6] = new Texture("juice_boluo_1.png", 64, 64, 64, 64);
        textures[7] = new Texture("juice_boluo_4.png", 128, 128, 128, 128);
        textures[8] = new Texture("juice_boluo_5.png", 128, 128, 128, 128);
        // The six juice_fly sets take 12 consecutive slots each, starting at 9 + 12k: 9, 21, 33,
        // 45, 57 and 69. This set's files are numbered 00 to 11, so index = 9 + suffix, and for
        // example _07 lands at 16.
        textures[9] = new Texture("juice_fly_boluo_00.png", 128, 128, 128, 128);
        textures[10] = new Texture("juice_fly_boluo_01.png", 128, 128, 128, 128);
        textures[11] = new Texture("juice_fly_boluo_02.png", 128, 128, 128, 128);
        textures[12] = new Texture("juice_fly_boluo_03.png", 128, 128, 128, 128);
        textures[13] = new Texture("juice_fly_boluo_04.png", 128, 128, 128, 128);
        textures[14] = new Texture("juice_fly_boluo_05.png", 128, 128, 128, 128);
        textures[15] = new Texture("juice_fly_boluo_06.png", 128, 128, 128, 128);
        textures[16] = new Texture("juice_fly_boluo_07.png", 128, 128, 128, 128);
        textures[17] = new Texture("juice_fly_boluo_08.png", 128, 128, 128, 128);
        textures[18] = new Texture("juice_fly_boluo_09.png", 128, 128, 128, 128);
        textures[19] = new Texture("juice_fly_boluo_10.png", 128, 128, 128, 128);
        textures[20] = new Texture("juice_fly_boluo_11.png", 128, 128, 128, 128);

        // Numbered 00 to 11 like the set above, so index = 21 + suffix. This puts _11 at 32.
        textures[21] = new Texture("juice_fly_green_00.png", 128, 128, 128, 128);
        textures[22] = new Texture("juice_fly_green_01.png", 128, 128, 128, 128);
        textures[23] = new Texture("juice_fly_green_02.png", 128, 128, 128, 128);
        textures[24] = new Texture("juice_fly_green_03.png", 128, 128, 128, 128);
        textures[25] = new Texture("juice_fly_green_04.png", 128, 128, 128, 128);
        textures[26] = new Texture("juice_fly_green_05.png", 128, 128, 128, 128);
        textures[27] = new Texture("juice_fly_green_06.png", 128, 128, 128, 128);
        textures[28] = new Texture("juice_fly_green_07.png", 128, 128, 128, 128);
        textures[29] = new Texture("juice_fly_green_08.png", 128, 128, 128, 128);
        textures[30] = new Texture("juice_fly_green_09.png", 128, 128, 128, 128);
        textures[31] = new Texture("juice_fly_green_10.png", 128, 128, 128, 128);
        textures[32] = new Texture("juice_fly_green_11.png", 128, 128, 128, 128);

        // This set is numbered 01 to 12 instead of 00 to 11, so index = 32 + suffix: _01 at 33 and
        // _12 at 44. The red and yellow sets use the same 01 to 12 numbering, and white uses 00 to
        // 11.
        textures[33] = new Texture("juice_fly_kiwifruit_01.png", 128, 128, 128, 128);
        textures[34] = new Texture("juice_fly_kiwifruit_02.png", 128, 128, 128, 128);
        textures[35] = new Texture("juice_fly_kiwifruit_03.png", 128, 128, 128, 128);
        textures[36] = new Texture("juice_fly_kiwifruit_04.png", 128, 128, 128, 128);
        textures[37] = new Texture("juice_fly_kiwifruit_05.png", 128, 128, 128, 128);
        textures[38] = new Texture("juice_fly_kiwifruit_06.png", 128, 128, 128, 128);
        textures[39] = new Texture("juice_fly_kiwifruit_07.png", 128, 128, 128, 128);
        textures[40] = new Texture("juice_fly_kiwifruit_08.png", 128, 128, 128, 128);
        textures[41] = new Texture("juice_fly_kiwifruit_09.png", 128, 128, 128, 128);
        textures[42] = new Texture("juice_fly_kiwifruit_10.png", 128, 128, 128, 128);
        textures[43] = new Texture("juice_fly_kiwifruit_11.png", 128, 128, 128, 128);
        textures[44] = new Texture("juice_fly_kiwifruit_12.png", 128, 128, 128, 128);

        textures[45] = new Texture("juice_fly_red_01.png", 128, 128, 128, 128);
        textures[46] = new Texture("juice_fly_red_02.png", 128, 128, 128, 128);
        textures[47] = new Texture("juice_fly_red_03.png", 128, 128, 128, 128);
        textures[48] = new Texture("juice_fly_red_04.png", 128, 128, 128, 128);
        textures[49] = new Texture("juice_fly_red_05.png", 128, 128, 128, 128);
        textures[50] = new Texture("juice_fly_red_06.png", 128, 128, 128, 128);
        textures[51] = new Texture("juice_fly_red_07.png", 128, 128, 128, 128);
        textures[52] = new Texture("juice_fly_red_08.png", 128, 128, 128, 128);
        textures[53] = new Texture("juice_fly_red_09.png", 128, 128, 128, 128);
        textures[54] = new Texture("juice_fly_red_10.png", 128, 128, 128, 128);
        textures[55] = new Texture("juice_fly_red_11.png", 128, 128, 128, 128);
        textures[56] = new Texture("juice_fly_red_12.png", 128, 128, 128, 128);

        // Back to 00 to 11 numbering, so _00 is at 57 and _11 at 68.
        textures[57] = new Texture("juice_fly_white_00.png", 128, 128, 128, 128);
        textures[58] = new Texture("juice_fly_white_01.png", 128, 128, 128, 128);
        textures[59] = new Texture("juice_fly_white_02.png", 128, 128, 128, 128);
        textures[60] = new Texture("juice_fly_white_03.png", 128, 128, 128, 128);
        textures[61] = new Texture("juice_fly_white_04.png", 128, 128, 128, 128);
        textures[62] = new Texture("juice_fly_white_05.png", 128, 128, 128, 128);
        textures[63] = new Texture("juice_fly_white_06.png", 128, 128, 128, 128);
        textures[64] = new Texture("juice_fly_white_07.png", 128, 128, 128, 128);
        textures[65] = new Texture("juice_fly_white_08.png", 128, 128, 128, 128);
        textures[66] = new Texture("juice_fly_white_09.png", 128, 128, 128, 128);
        textures[67] = new Texture("juice_fly_white_10.png", 128, 128, 128, 128);
        textures[68] = new Texture("juice_fly_white_11.png", 128, 128, 128, 128);

        textures[69] = new Texture("juice_fly_yellow_01.png", 128, 128, 128, 128);
        textures[70] = new Texture("juice_fly_yellow_02.png", 128, 128, 128, 128);
        textures[71] = new Texture("juice_fly_yellow_03.png", 128, 128, 128, 128);
        textures[72] = new Texture("juice_fly_yellow_04.png", 128, 128, 128, 128);
        textures[73] = new Texture("juice_fly_yellow_05.png", 128, 128, 128, 128);
        textures[74] = new Texture("juice_fly_yellow_06.png", 128, 128, 128, 128);
        textures[75] = new Texture("juice_fly_yellow_07.png", 128, 128, 128, 128);
        textures[76] = new Texture("juice_fly_yellow_08.png", 128, 128, 128, 128);
        textures[77] = new Texture("juice_fly_yellow_09.png", 128, 128, 128, 128);
        textures[78] = new Texture("juice_fly_yellow_10.png", 128, 128, 128, 128);
        textures[79] = new Texture("juice_fly_yellow_11.png", 128, 128, 128, 128);
        textures[80] = new Texture("juice_fly_yellow_12.png", 128, 128, 128, 128);

        // The remaining five three-slot splash sets, matching the set at 6 to 8 in file suffixes
        // and sizes.
        textures[81] = new Texture("juice_green_1.png", 64, 64, 64, 64);
        textures[82] = new Texture("juice_green_4.png", 128, 128, 128, 128);
        textures[83] = new Texture("juice_green_5.png", 128, 128, 128, 128);

        textures[84] = new Texture("juice_kiwifruit_1.png", 64, 64, 64, 64);
        textures[85] = new Texture("juice_kiwifruit_4.png", 128, 128, 128, 128);
        textures[86] = new Texture("juice_kiwifruit_5.png", 128, 128, 128, 128);

        textures[87] = new Texture("juice_red_1.png", 64, 64, 64, 64);
        textures[88] = new Texture("juice_red_4.png", 128, 128, 128, 128);
        textures[89] = new Texture("juice_red_5.png", 128, 128, 128, 128);

        textures[90] = new Texture("juice_white_1.png", 64, 64, 64, 64);
        textures[91] = new Texture("juice_white_4.png", 128, 128, 128, 128);
        textures[92] = new Texture("juice_white_5.png", 128, 128, 128, 128);

        textures[93] = new Texture("juice_yellow_1.png", 64, 64, 64, 64);
        textures[94] = new Texture("juice_yellow_4.png", 128, 128, 128, 128);
        textures[95] = new Texture("juice_yellow_5.png", 128, 128, 128, 128);

        // These three slots are 256x256 again, the same as slots 0 to 5.
        textures[96] = new Texture("li.png", 256, 256, 256, 256);
        textures[97] = new Texture("mihoutao.png", 256, 256, 256, 256);
        textures[98] = new Texture("pingguo.png", 256, 256, 256, 256);

        // Tall and narrow, at 64 wide by 256 high in both pairs.
        textures[99] = new Texture("scratch_shining_long.png", 64, 256, 64, 256);
        textures[100] = new Texture("scratch_shining_short.png", 64, 256, 64, 256);

        // Six consecutive slots, 101 to 106, each 64x32.
        textures[101] = new Texture("slice_body_01.png", 64, 32, 64, 32);
        textures[102] = new Texture("slice_body_02.png", 64, 32, 64, 32);
        textures[103] = new Texture("slice_body_03.png", 64, 32, 64, 32);
        textures[104] = new Texture("slice_body_04.png", 64, 32, 64, 32);
        textures[105] = new Texture("slice_body_05.png", 64, 32, 64, 32);
        textures[106] = new Texture("slice_body_06.png", 64, 32, 64, 32);

        textures[107] = new Texture("xiangjiao.png", 256, 256, 256, 256);
        textures[108] = new Texture("xigua.png", 256, 256, 256, 256);
        textures[109] = new Texture("xihongshi.png", 256, 256, 256, 256);
        textures[110] = new Texture("yezi.png", 256, 256, 256, 256);

        //menu
        textures[111] = new Texture("achivement.png", 134.66652f, 30.666636f, 170.66649f, 42.666622f);
        // From here the sizes are fractional and the two pairs may differ. Where they do, as here
        // with 296x64.67 against 341.33x85.33, the first pair is smaller in both width and height.
        // That holds for every entry in this method.
        textures[112] = new Texture("alarm.png", 295.9997f, 64.666595f, 341.33298f, 85.333244f);
        textures[113] = new Texture("belt.png", 322.38806f, 64.92537f, 322.38806f, 64.92537f);
        textures[114] = new Texture("border.png", 295.9997f, 64.666595f, 341.33298f, 85.333244f);
        textures[115] = new Texture("button_bg_blue.png", 89.44445f, 89.44445f, 89.44445f, 89.44445f);
        textures[116] = new Texture("button_bg_green.png", 89.44445f, 89.44445f, 89.44445f, 89.44445f);
        textures[117] = new Texture("button_bg_orange.png", 89.44445f, 89.44445f, 89.44445f, 89.44445f);
        textures[118] = new Texture("button_bg_red.png", 75.99992f, 75.99992f, 85.333244f, 85.333244f);

        // Both pairs are equal, as in most menu entries. The entries with unequal pairs are the
        // exceptions.
        textures[119] = new Texture("classic.png", 114.99999f, 40.0f, 114.99999f, 40.0f);

        textures[120] = new Texture("combo.png", 166.46153f, 75.07692f, 166.46153f, 75.07692f);
        textures[121] = new Texture("comingsoon.png", 134.66652f, 30.666636f, 170.66649f, 42.666622f);

        textures[122] = new Texture("fruitout_tip.png", 45.714287f, 38.285713f, 45.714287f, 38.285713f);
        // The first pair, 480x320, differs from the second pair, 512x512. Both pairs scale with
        // the scale factor.
        textures[123] = new Texture("game_background.png", 480 * scale, 320 * scale, 512 * scale, 512 * scale);
        // At scale 1.0 both pairs are 235x147. This is one of only six entries that multiply by
        // scale; the others are 123, 167 and 171 to 173.
        textures[124] = new Texture("gameover_score_back.png", 235 * scale, 147 * scale, 235 * scale, 147 * scale);
        textures[125] = new Texture("help_1.png", 255.55556f, 84.34344f, 255.55556f, 84.34344f);
        textures[126] = new Texture("help_2.png", 479.69922f, 47.36842f, 479.69922f, 47.36842f);
        textures[127] = new Texture("help_3.png", 542.8571f, 49.624058f, 542.8571f, 49.624058f);

        textures[128] = new Texture("highscore.png", 133.33333f, 43.333332f, 133.33333f, 43.333332f);
        textures[129] = new Texture("icon_apple.png", 42.666622f, 42.666622f, 42.666622f, 42.666622f);
        // The six-argument form appears on seven entries only: 130, 137, 138, 139, 144, 148 and
        // 156. Their first extra value is always 1, and the second is 2, 10 or 11.
        textures[130] = new Texture("life.png", 66.666595f, 33.333298f, 85.333244f, 42.666622f, 1, 2);

        textures[131] = new Texture("logo.png", 406.0f, 189.33333f, 406.0f, 189.33333f);

        textures[132] = new Texture("mode_select.png", 343.67087f, 177.21518f, 343.67087f, 177.21518f);

        textures[133] = new Texture("more_game.png", 162.66667f, 44.666668f, 162.66667f, 44.666668f);

        textures[134] = new Texture("new.png", 60.0f, 42.0f, 64.0f, 64.0f);
        textures[135] = new Texture("newbest.png", 58.516197f, 70.010445f, 58.516197f, 70.010445f);
        textures[136] = new Texture("new_game.png", 148.0f, 40.666668f, 148.0f, 40.666668f);

        // number.png is registered at 137, 139 and 156 with three different sizes: 333.33x42.75,
        // 150.82x19.34 and 202.64x25.99. Each slot is its own Texture, so changing the size at one
        // index leaves the other two as they are.
        textures[137] = new Texture("number.png", 333.33334f, 42.753624f, 333.33334f, 42.753624f, 1, 10);
        // Same form as number.png, but the second extra value is 11 rather than 10.
        textures[138] = new Texture("number_big.png", 222.90749f, 25.99119f, 222.90749f, 25.99119f, 1, 11);

        textures[139] = new Texture("number.png", 150.81967f, 19.344263f, 150.81967f, 19.344263f, 1, 10);
        textures[140] = new Texture("one_shot.png", 105.0f, 23.0f, 105.0f, 23.0f);
        textures[141] = new Texture("pause_button.png", 41.846153f, 35.384617f, 41.846153f, 35.384617f);
        textures[142] = new Texture("pipeline.png", 86.5f, 30.0f, 86.5f, 30.0f);
        textures[143] = new Texture("play.png", 88.66657f, 30.666636f, 170.66649f, 42.666622f);
        textures[144] = new Texture("points.png", 35.99996f, 13.33332f, 42.666622f, 21.333311f, 1, 2);
        textures[145] = new Texture("retry.png", 81.052635f, 30.526316f, 81.052635f, 30.526316f);
        textures[146] = new Texture("rock_24h.png", 134.66652f, 30.666636f, 170.66649f, 42.666622f);

        textures[147] = new Texture("scores.png", 67.14286f, 19.285715f, 67.14286f, 19.285715f);

        textures[148] = new Texture("shuiguo.png", 377.07004f, 42.67516f, 377.07004f, 42.67516f, 1, 10);

        textures[149] = new Texture("stage.png", 72.8f, 23.2f, 72.8f, 23.2f);
        // Slots 149 and 150 name the same file with identical values, yet each holds a separate
        // Texture object.
        textures[150] = new Texture("stage.png", 72.8f, 23.2f, 72.8f, 23.2f);

        // One of the widest gaps between the pairs: 252x277.33 against 341.33x341.33.
        textures[151] = new Texture("start_general.png", 251.99974f, 277.33304f, 341.33298f, 341.33298f);

        textures[152] = new Texture("submit.png", 86.66657f, 25.999973f, 170.66649f, 42.666622f);

        textures[153] = new Texture("super_combo.png", 155.1282f, 77.5641f, 155.1282f, 77.5641f);
        textures[154] = new Texture("task_help1.png", 387.16217f, 56.08108f, 387.16217f, 56.08108f);

        textures[155] = new Texture("task_levelup.png", 287.33304f, 44.66662f, 341.33298f, 85.333244f);

        textures[156] = new Texture("number.png", 202.64317f, 25.99119f, 202.64317f, 25.99119f, 1, 10);
        textures[157] = new Texture("taskborder.png", 296.0f, 64.666664f, 296.0f, 64.666664f);

        textures[158] = new Texture("time_mode.png", 74.666664f, 33.333332f, 74.666664f, 33.333332f);
        // The green and red timer entries at 159 and 161 share the same 39.58x50 size in both
        // pairs.
        textures[159] = new Texture("timer_green.png", 39.583336f, 50.0f, 39.583336f, 50.0f);
        textures[160] = new Texture("timer_light.png", 45.333286f, 49.999947f, 85.333244f, 85.333244f);
        textures[161] = new Texture("timer_red.png", 39.583336f, 50.0f, 39.583336f, 50.0f);

        // Written out of index order. Placement depends only on the number in brackets, so lines
        // can move freely, but each index must be used once. A second write to the same index
        // replaces the earlier entry. This size matches icon_apple.png at 129.
        textures[174] = new Texture("apple.png", 42.666622f, 42.666622f, 42.666622f, 42.666622f);

        textures[162] = new Texture("tip_best.png", 62.499996f, 24.999998f, 62.499996f, 24.999998f);
        textures[163] = new Texture("tip_gameover.png", 509.69162f, 85.022026f, 509.69162f, 85.022026f);
        textures[164] = new Texture("tip_gongrats.png", 341.33298f, 85.333244f, 341.33298f, 85.333244f);
        textures[165] = new Texture("tip_guide.png", 99.99999f, 99.166664f, 99.99999f, 99.166664f);
        // The only 256x256 slot outside 0 to 110.
        textures[166] = new Texture("chengzi.png", 256, 256, 256, 256);

        // Scales with the scale factor, so it is 98x98 at 1.0.
        textures[167] = new Texture("time_mode_game.png", 98 * scale, 98 * scale, 98 * scale, 98 * scale);
        // Slots 168 to 170 have near-square sizes of about 110 on each side, with equal pairs.
        textures[168] = new Texture("classic_c.png", 110.666664f, 110.0f, 110.666664f, 110.0f);
        textures[169] = new Texture("oneshot.png", 106.666664f, 107.333336f, 106.666664f, 107.333336f);
        textures[170] = new Texture("pipline_c.png", 109.333336f, 110.666664f, 109.333336f, 110.666664f);

        // The three backgrounds are 1024x512 each and scale with the scale factor.
        textures[171] = new Texture("bg01.png", 1024 * scale, 512 * scale, 1024 * scale, 512 * scale);
        textures[172] = new Texture("bg02.png", 1024 * scale, 512 * scale, 1024 * scale, 512 * scale);
        textures[173] = new Texture("bg03.png", 1024 * scale, 512 * scale, 1024 * scale, 512 * scale);

        // Same 89.44 square size as the button backgrounds at 115 to 117.
        textures[175] = new Texture("button_bg_share.png", 89.44445f, 89.44445f, 89.44445f, 89.44445f);
        textures[176] = new Texture("button_bg_rate.png", 89.44445f, 89.44445f, 89.44445f, 89.44445f);

        // Written before 177 but at index 178, the highest index in this method. This index sets
        // the lower bound on MAX_TEXTURE noted above.
        textures[178] = new Texture("rate.png", 133.33333f, 43.333332f, 133.33333f, 43.333332f);

        textures[177] = new Texture("share.png", 162.66667f, 44.666668f, 162.66667f, 44.666668f);

        // The array is handed over only after every slot above is set, so neither call sees a
        // partly filled table. Both calls receive the same array object.
        initLoadingPreffer(textures);
        initPreloading(textures);
    }
}

package com.garmero.toutceapp.utils;

import android.content.Context;

import com.garmero.toutceapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the earbuds' setting numbers, by type: 1 key, 2 action, 3 function, 5 work mode. A
 * number's name sits at its index; 0 means it has none. All products share these names, so the
 * product ids pick nothing.
 */
public final class ProductUtil {
    private static final int[] KEYS = {0, R.string.left_ear, R.string.right_ear};
    private static final int[] ACTIONS = {0, R.string.pat_once_earphone, R.string.pat_twice_earphone,
            R.string.pat_third_earphone, R.string.long_press_earphone};
    private static final int[] FUNCTIONS = {R.string.function_key_function_none,
            R.string.function_key_function_play_pause, R.string.function_key_function_previous,
            R.string.function_key_function_next, R.string.function_key_function_volume_up,
            R.string.function_key_function_volume_down, R.string.function_key_function_voice_assistant,
            R.string.function_key_function_recall, R.string.function_key_function_game_mode,
            R.string.function_key_function_anc_mode};
    private static final int[] WORK_MODES = {0, R.string.eq_normal, R.string.function_key_function_game_mode};

    private ProductUtil() {
    }

    private static int[] names(int type) {
        switch (type) {
            case 1:
                return KEYS;
            case 2:
                return ACTIONS;
            case 3:
                return FUNCTIONS;
            case 5:
                return WORK_MODES;
            default:
                return new int[0];
        }
    }

    /** The name of a number of this type; empty when it has none. */
    public static String getName(Context context, int type, int value) {
        int[] names = names(type);
        return value >= 0 && value < names.length && names[value] != 0 ? context.getString(names[value]) : "";
    }

    /** The numbers of this type that have a name, in order. */
    public static List<Integer> getValues(int type) {
        List<Integer> values = new ArrayList<>();
        int[] names = names(type);
        for (int i = 0; i < names.length; i++) {
            if (names[i] != 0) {
                values.add(i);
            }
        }
        return values;
    }

    public static String getKeySettingsName(Context context, int vid, int uid, int pid, int type, int value) {
        return getName(context, type, value);
    }

    public static String getWorkModeName(Context context, int vid, int uid, int pid, int mode) {
        return getName(context, 5, mode);
    }
}

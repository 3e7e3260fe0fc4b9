/*
 * Reads and writes app settings in one private SharedPreferences file named by FILE_NAME, which
 * every method here shares. Simple values go through setParam and getParam, which choose the typed
 * accessor from the runtime class name of the value or default. String sets have their own pair of
 * methods. Whole objects are Java-serialized to Base64 text by setObject and restored by
 * getObject, and getParamAsList splits a stored string by a pattern. Each read expects the key to
 * have been written by the matching writer.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedPreferencesUtils {
    // 文件名
    private static final String FILE_NAME = "meiju_data";
    // 家庭帐号数组key
    public static final String PARENT_FAMILY_ARRAY = "parent_family_array";
    // 最后一次使用的家庭ID
    public static final String LAST_SELECT_HOME_ID = "last_selected_home";
    // 最后一次选择的家庭账号
    public static final String LAST_SELECT_HOME_ACCOUNT = "last_selected_home_account";
    // 子设备新版本升级
    public static final String SUB_NEW_VERSION_UPDATE = "sub_version_update";

    /**
     * 存储基本类型
     */
    public static void setParam(Context context, String key, Object object) {
        // Dispatch is by simple class name, so only String, Integer, Boolean, Float and Long are
        // stored. Any other type reaches apply with nothing put, and a null object throws
        // NullPointerException here.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        // apply writes to disk in the background, while setSetParam below uses commit, which
        // writes synchronously.
        editor.apply();
    }

    /**
     * set类型数据
     */
    public static void setSetParam(Context context, String key, Set<String> data) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, data);
        editor.commit();
    }

    /**
     * 获取set数据
     */
    public static Set<String> getSetParam(Context context, String key) {
        Set<String> data = null;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key yields a new empty HashSet, so callers get an empty set rather than null.
        data = sp.getStringSet(key, new HashSet<String>());
        return data;
    }

    /**
     * 获取保存的基本数据
     *
     * @param defaultObject 这里传入一个默认值
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        Object setparam = null;
        // A null default returns null, because the default's class chooses the getter. A key
        // stored under a different type makes that getter throw ClassCastException, which is not
        // caught here.
        if (defaultObject != null) {
            try {
                String type = defaultObject.getClass().getSimpleName();
                SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                if ("String".equals(type)) {
                    setparam = sp.getString(key, (String) defaultObject);
                } else if ("Integer".equals(type)) {
                    setparam = sp.getInt(key, (Integer) defaultObject);
                } else if ("Boolean".equals(type)) {
                    setparam = sp.getBoolean(key, (Boolean) defaultObject);
                } else if ("Float".equals(type)) {
                    setparam = sp.getFloat(key, (Float) defaultObject);
                } else if ("Long".equals(type)) {
                    setparam = sp.getLong(key, (Long) defaultObject);
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return setparam;
    }

    /**
     * @param object 保存对象，序列化后以base64字符串存入sp
     */
    public static void setObject(Context context, String key, Object object) {
        // 获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The object and everything it references must be Serializable. Otherwise writeObject
        // throws an IOException, which is caught and logged, and nothing is stored.
        ObjectOutputStream out = null;
        try {
            // 创建对象输出流，并封装字节流
            out = new ObjectOutputStream(baos);
            // 将对象写入字节流
            out.writeObject(object);
            // 将字节流编码成base64的字符串
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> T getObject(Context context, String key, Class<T> cls) {
        T t = null;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key returns null. The key must hold a string written by setObject, and the
        // cast to T is unchecked at this point.
        if (sp.contains(key)) {
            String objectVal = sp.getString(key, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            // 一样通过读取字节流，创建字节流输入流，写入对象并作强制转换
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // Any stream or class-lookup failure is only logged and leaves t null.
                t = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }


    // 按分隔符reg将保存的字符串拆分为列表
    public static List<String> getParamAsList(Context context, String key, String reg, String defaultObject) {
        List<String> setparam = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, defaultObject);
        LogUtils.i("得到的图片列表串value==" + value);
        // contains tests reg literally, but split treats it as a regular expression and drops
        // trailing empty strings. With reg ",", "a,b," gives [a, b], "a" gives [a], and "" gives
        // an empty list.
        if (value.contains(reg)) {
            String[] values = value.split(reg);
            if (values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    setparam.add(values[i]);
                }
            }
        } else {
            // "".endsWith(value) is true only for an empty value. So any non-empty string without
            // the separator becomes a one-element list.
            if (!"".endsWith(value) && value != null) {
                setparam.add(value);
            }
        }
        return setparam;
    }
}

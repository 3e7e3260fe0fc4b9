package com.branoro.msmartsdk.common.utils;

/**
 * The SDK's name for the app's preferences helper: the SDK keeps its session, user and home
 * settings in the same preferences file as the app.
 */
public class SharedPreferencesUtils extends com.branoro.ai.appliances.utilitys.SharedPreferencesUtils {
}

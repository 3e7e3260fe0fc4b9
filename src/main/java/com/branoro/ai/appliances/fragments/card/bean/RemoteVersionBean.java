/*
 * Serializable holder pairing a map from string keys to integer values with a JSON string, both
 * supplied at construction.
 */
package com.branoro.ai.appliances.fragments.card.bean;

import java.io.Serializable;
import java.util.HashMap;

public class RemoteVersionBean implements Serializable
{

    public HashMap<String, Integer> remoteVersionList;

    public String json;

    public RemoteVersionBean(HashMap<String, Integer> remoteVersionList, String json)
    {
        this.remoteVersionList = remoteVersionList;
        this.json = json;
    }
}

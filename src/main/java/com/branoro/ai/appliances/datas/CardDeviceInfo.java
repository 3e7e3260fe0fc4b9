/*
 * Bundles a list of key-value rows and a list of ExDataDevice into one Serializable object; the
 * constructor stores both list references as given.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * describe：卡片设备信息实体类
 */
public class CardDeviceInfo implements Serializable{

    public   CardDeviceInfo(List<Map<String, Object>> map,List<ExDataDevice> list){
        this.map=map;
        this.list=list;
    }

    public List<Map<String, Object>> map;//表示首页的map数据，显示在列表上面
    public  List<ExDataDevice> list;//存储服务器上次返回的结果
}

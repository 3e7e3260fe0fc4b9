package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of css/service/list/get: one page of service orders. */
public class GetServiceInfoListResult implements Serializable {

    private String total;
    private List<GetServiceInfoDetailResult> list = new ArrayList<GetServiceInfoDetailResult>();
}

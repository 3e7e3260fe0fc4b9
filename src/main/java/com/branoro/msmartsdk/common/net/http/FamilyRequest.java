/*
 * Builds signed request forms for home commands. The shared helper params starts each form from
 * getBaseParamsIn with the "/v1/" command path and adds homegroupId only when one is given; each
 * method then adds its own fields. Boolean answers are sent as "1" or "0", and optional text
 * fields are sent as empty strings when null.
 */
package com.branoro.msmartsdk.common.net.http;

import com.branoro.msmartsdk.common.utils.Urls;
import com.loopj.android.http.RequestParams;

/** Builds the RequestParams of the home (homegroup) commands; all are sent with the session. */
public class FamilyRequest extends MSmartAPI {

    /**
     * A null homegroupId leaves the field out, as the list and add commands do; any non-null id,
     * even an empty one, is sent and signed.
     */
    private MSmartParameters params(String command, String homegroupId) {
        MSmartParameters params = getBaseParamsIn(generateCommand(command));
        if (homegroupId != null) {
            params.put("homegroupId", homegroupId);
        }
        return params;
    }

    public RequestParams getFamilyList() {
        return getRequestParams(params(Urls.command_get_homegroup_list, null));
    }

    public RequestParams getFamilyMemberList(String homegroupId) {
        return getRequestParams(params(Urls.command_get_homegroup_member, homegroupId));
    }

    public RequestParams searchFamilyByFamilyId(String homegroupId) {
        return getRequestParams(params(Urls.command_homegroup_id_search, homegroupId));
    }

    public RequestParams addFamily(String name, String des, String address, String coordinate) {
        MSmartParameters params = params(Urls.command_homegroup_add, null);
        params.put("name", name);
        // A null des, address or coordinate is sent as an empty string; name has no such check and
        // is put as given.
        params.put("des", des == null ? "" : des);
        params.put("address", address == null ? "" : address);
        params.put("coordinate", coordinate == null ? "" : coordinate);
        return getRequestParams(params);
    }

    public RequestParams modifyFamily(String homegroupId, String name, String des) {
        MSmartParameters params = params(Urls.command_modify_homegroup, homegroupId);
        params.put("name", name);
        // Only des gets the empty-string default; name is put as given.
        params.put("des", des == null ? "" : des);
        return getRequestParams(params);
    }

    public RequestParams deleteFamily(String homegroupId) {
        return getRequestParams(params(Urls.command_homegroup_delete, homegroupId));
    }

    public RequestParams quitFamily(String homegroupId) {
        return getRequestParams(params(Urls.command_homegroup_quit, homegroupId));
    }

    public RequestParams setDefaultFamily(String homegroupId) {
        return getRequestParams(params(Urls.command_homegroup_default_set, homegroupId));
    }

    public RequestParams familyMemberAddSend(String homegroupId, String loginAccount) {
        MSmartParameters params = params(Urls.command_homegroup_member_add_send, homegroupId);
        params.put("loginAccount", loginAccount);
        return getRequestParams(params);
    }

    public RequestParams familyMemberAddResponse(String homegroupId, boolean accept) {
        MSmartParameters params = params(Urls.command_homegroup_member_add_response, homegroupId);
        // The flag is sent as "1" for accept and "0" for refuse, not as "true" or "false".
        params.put("accept", accept ? "1" : "0");
        return getRequestParams(params);
    }

    public RequestParams familyMemberJoinSend(String homegroupId) {
        return getRequestParams(params(Urls.command_homegroup_member_join_send, homegroupId));
    }

    public RequestParams familyMemberJoinResponse(String homegroupId, String loginAccount, boolean accept) {
        MSmartParameters params = params(Urls.command_homegroup_member_join_response, homegroupId);
        params.put("loginAccount", loginAccount);
        // Uses the same "1"/"0" flag as familyMemberAddResponse, alongside the account being
        // answered.
        params.put("accept", accept ? "1" : "0");
        return getRequestParams(params);
    }

    public RequestParams familyMemberDelete(String homegroupId, String userId) {
        MSmartParameters params = params(Urls.command_homegroup_member_delete, homegroupId);
        // userId is sent next to homegroupId, which the helper has already added.
        params.put("userId", userId);
        return getRequestParams(params);
    }
}

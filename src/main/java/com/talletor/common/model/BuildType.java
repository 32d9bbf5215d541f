/*
 * Gson maps the top-level "PRO" key onto pro, and each key inside it onto the matching Client
 * field, through @SerializedName. Renaming a Java field therefore changes nothing in parsing, but
 * each annotation string must match its JSON key exactly. A key missing from the JSON leaves its
 * field null, and a missing "PRO" makes getPRO() return null.
 */
package com.talletor.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The client details (R.string.client_details, Base64 of this JSON): {"PRO": {...}} holds the
 * program's and client's ids and keys.
 */
public class BuildType {

    @SerializedName("PRO")
    private Client pro;

    public Client getPRO() {
        return pro;
    }

    public static class Client {
        @SerializedName("ProgramId")
        private String programId;
        @SerializedName("ClientId")
        private String clientId;
        @SerializedName("ClientSecrete")
        private String clientSecrete;
        @SerializedName("ClientKey")
        private String clientKey;
        @SerializedName("ClientEncryptionKey")
        private String clientEncryptionKey;

        public String getProgramId() {
            return programId;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecrete() {
            return clientSecrete;
        }

        public String getClientKey() {
            return clientKey;
        }

        public String getClientEncryptionKey() {
            return clientEncryptionKey;
        }
    }
}

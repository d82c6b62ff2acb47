/*
 * Holds a version string together with a Clients group. The Clients group pairs a ClientShow flag
 * with a list of ClientDataEntity records, each with an integer id, a name and a show_img string.
 * Every type here implements Serializable, and the three nested types are static, so each can be
 * built or serialized without an enclosing instance. Setters store the given references and
 * getters return them unchanged, so a caller that keeps the list from getLists shares it with this
 * object.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class ClientsInfoEntity implements Serializable {

    private Clients clients;
    private String version;

    public Clients getClients() {
        return clients;
    }

    public String getVersion() {
        return version;
    }

    public void setClients(Clients clients) {
        this.clients = clients;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested holder. lists stays null until setLists is called, so code that iterates it
     * must check for null first.
     */
    public static class Clients implements Serializable {

        private ClientShow client_show;
        private List<ClientDataEntity> lists;

        public ClientShow getClient_show() {
            return client_show;
        }

        public List<ClientDataEntity> getLists() {
            return lists;
        }

        public void setClient_show(ClientShow client_show) {
            this.client_show = client_show;
        }

        public void setLists(List<ClientDataEntity> lists) {
            this.lists = lists;
        }

        public static class ClientShow implements Serializable {

            /**
             * Primitive boolean, so it reads false until set; a flag that was never set cannot be
             * told apart from one set to false.
             */
            private boolean home_show;

            public boolean getHome_show() {
                return home_show;
            }

            public void setHome_show(boolean home_show) {
                this.home_show = home_show;
            }
        }

        public static class ClientDataEntity implements Serializable {
            /**
             * Primitive int, so it reads 0 before setId is called.
             */
            private int id;
            private String name;
            private String show_img;


            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getShow_img() {
                return show_img;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setShow_img(String show_img) {
                this.show_img = show_img;
            }
        }
    }
}

/*
 * Wraps a single Menu whose only content is a list of PersonalNewItem entries, and both levels are
 * serializable beans with plain accessors. Reaching the items takes
 * getMenu().getPersonalNewItems(), and either step returns null if it was never set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class PersonalEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Menu menu;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public static class Menu implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<PersonalNewItem> personalNewItems;

        public List<PersonalNewItem> getPersonalNewItems() {
            return personalNewItems;
        }

        public void setPersonalNewItems(List<PersonalNewItem> personalNewItems) {
            this.personalNewItems = personalNewItems;
        }
    }
}

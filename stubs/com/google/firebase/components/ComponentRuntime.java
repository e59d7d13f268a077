// Stand-in for Firebase's component registry: it knows only the app's database component.
package com.google.firebase.components;

import database.DatabaseComponent;

public final class ComponentRuntime {
    private final DatabaseComponent databaseComponent;

    public ComponentRuntime(DatabaseComponent databaseComponent) {
        this.databaseComponent = databaseComponent;
    }

    /**
     * The app's single DatabaseComponent when asked for that class; null for anything else.
     */
    public <T> T get(Class<T> type) {
        if (type == DatabaseComponent.class) {
            return type.cast(databaseComponent);
        }
        return null;
    }
}

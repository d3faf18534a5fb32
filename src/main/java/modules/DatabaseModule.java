package modules;

import android.content.Context;

import androidx.room.Room;

import com.evrizo.mobile.android.database.EvrizoDatabase;

/** Builds the app's Room database (directory and core contacts). */
public final class DatabaseModule {
    private DatabaseModule() {
    }

    public static EvrizoDatabase provide(Context context) {
        return Room.databaseBuilder(context, EvrizoDatabase.class, "evrizo_database").build();
    }
}

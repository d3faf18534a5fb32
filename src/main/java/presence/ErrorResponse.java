package presence;

import com.evrizo.mobile.android.rx.services.events.model.error.Field;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON body of a rejected presence request: {"fields":[{"code":..,"message":..}]}. A body
 * without fields gives an empty list.
 */
public class ErrorResponse {
    @SerializedName("fields")
    private List<Field> fields;

    public List<Field> getFields() {
        return fields != null ? fields : new ArrayList<>();
    }
}

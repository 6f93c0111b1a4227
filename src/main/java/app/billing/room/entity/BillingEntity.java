package app.billing.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A bought item, stored by its product id.
 */
@Entity(tableName = "billing")
public class BillingEntity {
    @PrimaryKey
    @NonNull
    private String id;

    public BillingEntity(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}

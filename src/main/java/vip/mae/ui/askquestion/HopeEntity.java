/*
 * Selectable option with a name, a selection flag and a picture URL; Lombok generates the
 * accessors.
 */
package vip.mae.ui.askquestion;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class HopeEntity {
    private String name;
    private boolean isSelect;

    private String picUrl;
}

/*
 * Single-method callback that receives the School that was selected.
 */
package com.branelia.unseen.interfaces;

import com.branelia.unseen.models.School;

public interface SchoolSelectedListener {
    void onSchoolSelected(School school);
}

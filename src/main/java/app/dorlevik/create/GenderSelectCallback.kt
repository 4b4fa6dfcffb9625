/*
 * Turns the picked wheel row into the stored gender value: row 0 gives 2 and row 1 gives 1.
 */
package app.dorlevik.create

class GenderSelectCallback(val genderDialog: GenderDialogClick) : (String, Int) -> Unit {
    override fun invoke(p1: String, p2: Int) {
        val selectValue = if (p2 == 0) 2 else 1
        genderDialog.activity.gender.postValue(selectValue)
    }
}

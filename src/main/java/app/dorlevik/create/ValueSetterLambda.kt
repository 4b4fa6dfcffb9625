/*
 * Stores the birthday string chosen in the picker into birthdayDate with postValue, which delivers
 * it to observers on the main thread.
 */
package app.dorlevik.create

class ValueSetterLambda(val birthdayClick: BirthdayPickerClick) : (String) -> Unit {
    override fun invoke(p1: String) {
        birthdayClick.activity.birthdayDate.postValue(p1)
    }
}

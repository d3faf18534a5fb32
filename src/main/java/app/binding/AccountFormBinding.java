/*
 * Holds typed references to the views of an account form, so callers can reach them directly
 * instead of looking each one up by id. The views are text inputs with their TextInputLayout
 * wrappers, dropdowns, radio buttons, toggle buttons, labels, dividers, a toolbar, a scroll
 * container and a ConstraintLayout Guideline and Group. A concrete subclass builds the views and
 * passes them to the protected constructor in a fixed positional order. The constructor forwards
 * the binding component, root and local field count to ViewDataBinding and stores each view in a
 * public final field.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so it cannot be created directly; a subclass must call the constructor with every
 * view. Its fields are public and final, so callers read them without getters and cannot replace
 * them after construction.
 */
public abstract class AccountFormBinding extends ViewDataBinding {
  /**
   * A Guideline is a constraint anchor that ConstraintLayout does not draw; it carries no content
   * and only serves as a reference line for other views' constraints.
   */
  public final Guideline guideline;

  public final TextInputEditText firstNameInput;

  public final TextInputLayout firstNameLayout;

  public final TextView firstNameLabel;

  /**
   * An AutoCompleteTextView shows choices only from an adapter. This class sets none, so whoever
   * uses the binding must attach one before the list can open. The same holds for the currency,
   * date format, language, number format, region, timezone and time format dropdowns below.
   */
  public final AutoCompleteTextView countryDropdown;

  public final TextInputLayout countryLayout;

  public final AutoCompleteTextView currencyDropdown;

  public final TextInputLayout currencyLayout;

  public final TextInputEditText nickNameInput;

  public final TextInputLayout nickNameLayout;

  public final TextView settingsLabel;

  public final MaterialRadioButton femaleRadio;

  public final TextView femaleLabel;

  public final View dividerOne;

  public final View genderTopDivider;

  public final TextInputEditText cityInput;

  public final TextInputLayout cityLayout;

  public final TextView cityLabel;

  public final MaterialRadioButton maleRadio;

  public final View dividerTwo;

  public final TextView maleLabel;

  public final View dividerThree;

  public final TextView otherLabel;

  public final MaterialRadioButton otherRadio;

  public final View dividerFour;

  public final TextInputEditText addressInput;

  public final TextInputLayout addressLayout;

  public final ConstraintLayout formContainer;

  public final View nickNameDivider;

  public final View settingsDivider;

  public final AutoCompleteTextView dateFormatDropdown;

  public final TextInputLayout dateFormatLayout;

  public final TextView timezoneLabel;

  /**
   * NestedScrollView, like ScrollView, hosts a single direct child, so any extra content has to go
   * inside that child and not beside it.
   */
  public final NestedScrollView scrollContainer;

  public final TextView addressLabel;

  /**
   * The seven toggle buttons are separate fields with no array or list, so code that treats them
   * as one set must name all seven.
   */
  public final ToggleButton toggleOne;

  public final ToggleButton toggleTwo;

  public final ToggleButton toggleThree;

  public final ToggleButton toggleFour;

  public final ToggleButton toggleFive;

  public final ToggleButton toggleSix;

  public final ToggleButton toggleSeven;

  public final View dividerFive;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. Setting
   * visibility on one of those views directly can be overridden the next time the group updates,
   * so change the group and not its members.
   */
  public final Group optionsGroup;

  public final AppBarLayout appBarLayout;

  public final TextInputEditText zipInput;

  public final TextInputLayout zipLayout;

  public final View dividerSix;

  public final AutoCompleteTextView languageDropdown;

  public final TextInputLayout languageLayout;

  public final AutoCompleteTextView numberFormatDropdown;

  public final TextInputLayout numberFormatLayout;

  public final AutoCompleteTextView regionDropdown;

  public final TextInputLayout regionLayout;

  public final AutoCompleteTextView timezoneDropdown;

  public final TextInputLayout timezoneLayout;

  public final AutoCompleteTextView timeFormatDropdown;

  public final TextInputLayout timeFormatLayout;

  public final MaterialToolbar toolbar;

  /**
   * Every argument is positional and many share a type: View for the six dividers, TextInputLayout
   * for the wrappers, TextView for the labels. Swapping two arguments of the same type still
   * compiles and silently stores the wrong view in a field, so a subclass must keep exactly this
   * order.
   */
  protected AccountFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, TextInputEditText firstNameInput,
      TextInputLayout firstNameLayout, TextView firstNameLabel,
      AutoCompleteTextView countryDropdown, TextInputLayout countryLayout,
      AutoCompleteTextView currencyDropdown, TextInputLayout currencyLayout,
      TextInputEditText nickNameInput, TextInputLayout nickNameLayout,
      TextView settingsLabel, MaterialRadioButton femaleRadio, TextView femaleLabel,
      View dividerOne, View genderTopDivider, TextInputEditText cityInput,
      TextInputLayout cityLayout, TextView cityLabel, MaterialRadioButton maleRadio,
      View dividerTwo, TextView maleLabel, View dividerThree, TextView otherLabel,
      MaterialRadioButton otherRadio, View dividerFour, TextInputEditText addressInput,
      TextInputLayout addressLayout, ConstraintLayout formContainer, View nickNameDivider,
      View settingsDivider, AutoCompleteTextView dateFormatDropdown,
      TextInputLayout dateFormatLayout, TextView timezoneLabel,
      NestedScrollView scrollContainer, TextView addressLabel, ToggleButton toggleOne,
      ToggleButton toggleTwo, ToggleButton toggleThree, ToggleButton toggleFour,
      ToggleButton toggleFive, ToggleButton toggleSix, ToggleButton toggleSeven,
      View dividerFive, Group optionsGroup, AppBarLayout appBarLayout,
      TextInputEditText zipInput, TextInputLayout zipLayout, View dividerSix,
      AutoCompleteTextView languageDropdown, TextInputLayout languageLayout,
      AutoCompleteTextView numberFormatDropdown, TextInputLayout numberFormatLayout,
      AutoCompleteTextView regionDropdown, TextInputLayout regionLayout,
      AutoCompleteTextView timezoneDropdown, TextInputLayout timezoneLayout,
      AutoCompleteTextView timeFormatDropdown, TextInputLayout timeFormatLayout,
      MaterialToolbar toolbar) {
    // Java requires the super call first. ViewDataBinding receives the binding component and the
    // root view, and sizes its tracking of observable variables from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    // No argument is null-checked; a null passed in stays null in its final field and fails only
    // when a caller first uses it.
    this.guideline = guideline;
    this.firstNameInput = firstNameInput;
    this.firstNameLayout = firstNameLayout;
    this.firstNameLabel = firstNameLabel;
    this.countryDropdown = countryDropdown;
    this.countryLayout = countryLayout;
    this.currencyDropdown = currencyDropdown;
    this.currencyLayout = currencyLayout;
    this.nickNameInput = nickNameInput;
    this.nickNameLayout = nickNameLayout;
    this.settingsLabel = settingsLabel;
    this.femaleRadio = femaleRadio;
    this.femaleLabel = femaleLabel;
    this.dividerOne = dividerOne;
    this.genderTopDivider = genderTopDivider;
    this.cityInput = cityInput;
    this.cityLayout = cityLayout;
    this.cityLabel = cityLabel;
    this.maleRadio = maleRadio;
    this.dividerTwo = dividerTwo;
    this.maleLabel = maleLabel;
    this.dividerThree = dividerThree;
    this.otherLabel = otherLabel;
    this.otherRadio = otherRadio;
    this.dividerFour = dividerFour;
    this.addressInput = addressInput;
    this.addressLayout = addressLayout;
    this.formContainer = formContainer;
    this.nickNameDivider = nickNameDivider;
    this.settingsDivider = settingsDivider;
    this.dateFormatDropdown = dateFormatDropdown;
    this.dateFormatLayout = dateFormatLayout;
    this.timezoneLabel = timezoneLabel;
    this.scrollContainer = scrollContainer;
    this.addressLabel = addressLabel;
    this.toggleOne = toggleOne;
    this.toggleTwo = toggleTwo;
    this.toggleThree = toggleThree;
    this.toggleFour = toggleFour;
    this.toggleFive = toggleFive;
    this.toggleSix = toggleSix;
    this.toggleSeven = toggleSeven;
    this.dividerFive = dividerFive;
    this.optionsGroup = optionsGroup;
    this.appBarLayout = appBarLayout;
    this.zipInput = zipInput;
    this.zipLayout = zipLayout;
    this.dividerSix = dividerSix;
    this.languageDropdown = languageDropdown;
    this.languageLayout = languageLayout;
    this.numberFormatDropdown = numberFormatDropdown;
    this.numberFormatLayout = numberFormatLayout;
    this.regionDropdown = regionDropdown;
    this.regionLayout = regionLayout;
    this.timezoneDropdown = timezoneDropdown;
    this.timezoneLayout = timezoneLayout;
    this.timeFormatDropdown = timeFormatDropdown;
    this.timeFormatLayout = timeFormatLayout;
    this.toolbar = toolbar;
  }
}

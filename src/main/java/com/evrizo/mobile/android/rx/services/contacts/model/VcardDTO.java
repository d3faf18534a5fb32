/*
 * Carries a contact card between the app's JSON layer and Android components. Gson maps the
 * serialized names onto VcardDTO and its nested Description, and every class here also implements
 * Parcelable, so the whole tree can travel in a Parcel. A local contact enters through
 * loadContact, which builds a fresh Description whose fromContact fills the names, organization,
 * email and a phone list taken from the contact's JSON phone entries. Each writeToParcel writes
 * its fields in the same order its Parcel constructor reads them, so the read and write sides of a
 * class must change together. Type's case-insensitive substring checks back Tel's phone-kind
 * queries.
 */
package com.evrizo.mobile.android.rx.services.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrizo.mobile.android.contacts.LocalContact;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VcardDTO implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild VcardDTO instances and arrays from a
     * Parcel; it delegates to the Parcel constructor.
     */
    public static final Creator<VcardDTO> CREATOR = new Creator<VcardDTO>() {
        @Override
        public VcardDTO createFromParcel(Parcel in) {
            return new VcardDTO(in);
        }

        @Override
        public VcardDTO[] newArray(int size) {
            return new VcardDTO[size];
        }
    };
    /**
     * The field starts as an empty Description, so getDescription returns a non-null, empty object
     * until loadContact or deserialization replaces it.
     */
    @SerializedName("Description")
    private Description description = new Description();

    public VcardDTO(Parcel in) {
        // The Description's class loader is passed so its CREATOR can be resolved. This overwrites
        // the initializer's empty Description, and a null written by the sender reads back as
        // null.
        description = in.readParcelable(Description.class.getClassLoader());
    }

    /**
     * Replaces the description instead of merging into it, so groups, fields, address and full
     * name from an earlier deserialization are dropped and only what fromContact sets remains.
     */
    public void loadContact(LocalContact contact) {
        description = new Description();
        description.fromContact(contact);
    }

    public Description getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the Description class name along with its contents, which
        // readParcelable needs on the reading side.
        dest.writeParcelable(description, flags);
    }

    public VcardDTO() {}

    public static class Description implements Parcelable {

        public static final Creator<Description> CREATOR = new Creator<Description>() {
            @Override
            public Description createFromParcel(Parcel in) {
                return new Description(in);
            }

            @Override
            public Description[] newArray(int size) {
                return new Description[size];
            }
        };
        /**
         * The three lists start empty rather than null, so a Description built with the
         * no-argument constructor returns empty lists from getTel and getField. The Parcel
         * constructor replaces them with what createTypedArrayList reads.
         */
        @SerializedName("TEL")
        List<Tel> TEL = new ArrayList<>();
        @SerializedName("group")
        List<Group> group = new ArrayList<>();
        @SerializedName("field")
        List<Field> field = new ArrayList<>();
        @SerializedName("EMAIL")
        Email EMAIL;
        @SerializedName("ORG")
        Org ORG;
        @SerializedName("ADR")
        Adr ADR;
        @SerializedName("N")
        Names N;
        @SerializedName("FN")
        String FN;

        /**
         * Reads in exactly the order writeToParcel writes: the three typed lists, then the four
         * nested parcelables, then FN. Reordering either side shifts every later field.
         */
        protected Description(Parcel in) {
            TEL = in.createTypedArrayList(Tel.CREATOR);
            group = in.createTypedArrayList(Group.CREATOR);
            field = in.createTypedArrayList(Field.CREATOR);
            EMAIL = in.readParcelable(Email.class.getClassLoader());
            ORG = in.readParcelable(Org.class.getClassLoader());
            ADR = in.readParcelable(Adr.class.getClassLoader());
            N = in.readParcelable(Names.class.getClassLoader());
            FN = in.readString();
        }

        /**
         * Always replaces N and TEL, but sets ORG and EMAIL only when the contact has a company or
         * an email. Group, field, ADR and FN are left as they were, which after loadContact means
         * empty lists and nulls. The contact's last and first names are copied as given, null
         * included.
         */
        public void fromContact(LocalContact contact) {
            N = new Names();
            N.setFamily(contact.lastName);
            N.setGiven(contact.firstName);

            if (contact.company != null) {
                ORG = new Org();
                ORG.setOrgname(contact.company);
            }
            if (contact.email != null) {
                EMAIL = new Email();
                EMAIL.setValue(contact.email);
            }
            TEL = new ArrayList<>();

            // Each usable entry becomes one Tel with exactly one Type. Example: entries
            // {phoneNumber: 555-0100, type: Mobile} and {type: home} yield a single Tel with value
            // 555-0100 and type Mobile, whose hasCellType is true; the second entry is dropped.
            for (JSONObject contactNumber : contact.phoneNumbers) {
                Tel telItem = new Tel();
                List<Type> typeList = new ArrayList<>();

                try {
                    // If phoneNumber is missing, the JSON exception is logged and the entry is
                    // skipped.
                    telItem.setValue(contactNumber.getString("phoneNumber"));
                    Type type = new Type();
                    // optString returns an empty string when the type key is absent. The Tel still
                    // gets one Type, but every is* check on it returns false.
                    type.setResource(contactNumber.optString("type"));
                    typeList.add(type);
                    telItem.setType(typeList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                TEL.add(telItem);

            }
        }

        public Adr getAdr() {
            return ADR;
        }

        public Email getEmail() {
            return EMAIL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<Field> getField() {
            return field;
        }

        public Org getOrg() {
            return ORG;
        }

        public List<Tel> getTel() {
            return TEL;
        }

        @Override
        public String toString() {
            // Each part falls back to a placeholder when null, except FN, which prints as null.
            // The lists use List.toString, so TEL entries show as value:[types].
            return FN + ":<" + (N!=null?N.toString():"no names") + ">:<" + (ORG!=null?ORG.toString():"no org") + ">:<" + (EMAIL!=null?EMAIL.toString():"no email") + ">:<" +
                    (field!=null?field.toString():"no field")  + ">:<" + (group!=null?group.toString():"no group") + ">:<" + (TEL!=null?TEL.toString():"no tel") + ">";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel contract that the Parcel constructor reads back.
            // writeTypedList writes each element without its class name, so the reader must use
            // the matching CREATOR.
            dest.writeTypedList(TEL);
            dest.writeTypedList(group);
            dest.writeTypedList(field);
            dest.writeParcelable(EMAIL, flags);
            dest.writeParcelable(ORG, flags);
            dest.writeParcelable(ADR, flags);
            dest.writeParcelable(N, flags);
            dest.writeString(FN);
        }

        public Description() {}

        /**
         * A phone entry that holds the number in value and its labels in type. The has*Type
         * queries scan those labels with Type's substring checks.
         */
        public static class Tel implements Parcelable {
            public static final Creator<Tel> CREATOR = new Creator<Tel>() {
                @Override
                public Tel createFromParcel(Parcel in) {
                    return new Tel(in);
                }

                @Override
                public Tel[] newArray(int size) {
                    return new Tel[size];
                }
            };
            @SerializedName("value")
            String value;
            @SerializedName("type")
            List<Type> type;
            @SerializedName("parseType")
            String parseType;

            /**
             * Reads value, then the typed Type list, then parseType, the same order writeToParcel
             * uses.
             */
            protected Tel(Parcel in) {
                value = in.readString();
                type = in.createTypedArrayList(Type.CREATOR);
                parseType = in.readString();
            }

            /**
             * StringUtils.join calls toString on each Type, which returns its resource. Types cell
             * and home therefore give "cell,home", and an empty list gives an empty string.
             */
            public String joinTypes() {
                return StringUtils.join(this.type, ",");
            }

            public String getValue() {
                return value;
            }

            /**
             * Returns true at the first Type whose resource contains cell or mobile in any case.
             * It returns false when the list is empty or nothing matches. The fax, home and work
             * checks below use the same scan.
             */
            public boolean hasCellType() {
                for (Type type : this.type) {
                    if (type.isCellOrMobile()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * One label can satisfy several checks: a resource of HOME_FAX makes both hasFaxType
             * and hasHomeType return true.
             */
            public boolean hasFaxType() {
                for (Type type : this.type) {
                    if (type.isFax()) {
                        return true;
                    }
                }
                return false;
            }

            public boolean hasHomeType() {
                for (Type type : this.type) {
                    if (type.isHome()) {
                        return true;
                    }
                }
                return false;
            }

            public boolean hasWorkType() {
                for (Type type : this.type) {
                    if (type.isWork()) {
                        return true;
                    }
                }
                return false;
            }

            public void setType(List<Type> type) {
                this.type = type;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public String toString() {
                // Prints the number followed by the list's bracketed form, for example
                // 555-0100:[Mobile].
                return value + ":" + type.toString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(value);
                dest.writeTypedList(type);
                dest.writeString(parseType);
            }

            public Tel() {}
        }

        /**
         * No code in this class creates a Group. Instances arrive through deserialization or from
         * a Parcel, and fromContact leaves the group list untouched.
         */
        public static class Group implements Parcelable {
            public static final Creator<Group> CREATOR = new Creator<Group>() {
                @Override
                public Group createFromParcel(Parcel in) {
                    return new Group(in);
                }

                @Override
                public Group[] newArray(int size) {
                    return new Group[size];
                }
            };
            @SerializedName("value")
            String value;
            @SerializedName("parseType")
            String parseType;

            protected Group(Parcel in) {
                value = in.readString();
                // parseType is read after value, matching writeToParcel.
                parseType = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String toString() {
                // Shows only value; parseType is carried through parceling but is not printed.
                return value;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(value);
                dest.writeString(parseType);
            }
        }

        /**
         * A value paired with an id. As with Group, instances come only from deserialization or a
         * Parcel, and both strings are parceled in the order value, id.
         */
        public static class Field implements Parcelable {
            public static final Creator<Field> CREATOR = new Creator<Field>() {
                @Override
                public Field createFromParcel(Parcel in) {
                    return new Field(in);
                }

                @Override
                public Field[] newArray(int size) {
                    return new Field[size];
                }
            };
            @SerializedName("value")
            String value;
            @SerializedName("id")
            String id;

            protected Field(Parcel in) {
                value = in.readString();
                id = in.readString();
            }

            public String getId() {
                return id;
            }

            public String getValue() {
                return value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String toString() {
                return value + ":" + id;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(value);
                dest.writeString(id);
            }
        }

        /**
         * fromContact sets only value, so an Email built from a contact has a null parseType and
         * type, and its toString shows value:null.
         */
        public static class Email implements Parcelable {
            public static final Creator<Email> CREATOR = new Creator<Email>() {
                @Override
                public Email createFromParcel(Parcel in) {
                    return new Email(in);
                }

                @Override
                public Email[] newArray(int size) {
                    return new Email[size];
                }
            };
            @SerializedName("value")
            String value;
            @SerializedName("parseType")
            String parseType;
            @SerializedName("type")
            Type type;

            protected Email(Parcel in) {
                value = in.readString();
                parseType = in.readString();
                // The nested Type is read last with Type's class loader, mirroring the
                // writeParcelable call at the end of writeToParcel.
                type = in.readParcelable(Type.class.getClassLoader());
            }

            public Type getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String toString() {
                return value + ":" + type;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(value);
                dest.writeString(parseType);
                dest.writeParcelable(type, flags);
            }

            public Email() {}
        }

        /**
         * fromContact sets only Orgname, leaving Orgunit and parseType null, so toString then
         * shows the name followed by :null.
         */
        public static class Org implements Parcelable {
            public static final Creator<Org> CREATOR = new Creator<Org>() {
                @Override
                public Org createFromParcel(Parcel in) {
                    return new Org(in);
                }

                @Override
                public Org[] newArray(int size) {
                    return new Org[size];
                }
            };
            @SerializedName("Orgname")
            String Orgname;
            @SerializedName("Orgunit")
            String Orgunit;
            @SerializedName("parseType")
            String parseType;

            protected Org(Parcel in) {
                Orgname = in.readString();
                Orgunit = in.readString();
                parseType = in.readString();
            }

            public String getOrgname() {
                return Orgname;
            }

            public String getOrgunit() {
                return Orgunit;
            }

            public void setOrgname(String orgname) {
                Orgname = orgname;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String toString() {
                return Orgname + ":" + Orgunit;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(Orgname);
                dest.writeString(Orgunit);
                dest.writeString(parseType);
            }

            public Org() {}
        }

        /**
         * No code in this class creates an Adr, so getAdr returns null for a Description filled
         * only by fromContact. Otherwise the address comes from deserialization or a Parcel.
         */
        public static class Adr implements Parcelable {
            public static final Creator<Adr> CREATOR = new Creator<Adr>() {
                @Override
                public Adr createFromParcel(Parcel in) {
                    return new Adr(in);
                }

                @Override
                public Adr[] newArray(int size) {
                    return new Adr[size];
                }
            };
            @SerializedName("type")
            Type type;
            @SerializedName("Country")
            String Country;
            @SerializedName("Locality")
            String Locality;
            @SerializedName("Street")
            String Street;
            @SerializedName("Pcode")
            String Pcode;
            @SerializedName("parseType")
            String parseType;

            protected Adr(Parcel in) {
                // Reads five strings in the order writeToParcel writes them: Country, Locality,
                // Street, Pcode, parseType.
                Country = in.readString();
                Locality = in.readString();
                Street = in.readString();
                Pcode = in.readString();
                parseType = in.readString();
            }

            public String getCountry() {
                return Country;
            }

            public String getLocality() {
                return Locality;
            }

            public String getPcode() {
                return Pcode;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getStreet() {
                return Street;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(Country);
                dest.writeString(Locality);
                dest.writeString(Street);
                dest.writeString(Pcode);
                dest.writeString(parseType);
            }
        }

        /**
         * fromContact always creates a Names, so N is non-null after loadContact even when both
         * name strings are null.
         */
        public static class Names implements Parcelable {
            public static final Creator<Names> CREATOR = new Creator<Names>() {
                @Override
                public Names createFromParcel(Parcel in) {
                    return new Names(in);
                }

                @Override
                public Names[] newArray(int size) {
                    return new Names[size];
                }
            };
            @SerializedName("Family")
            String Family;
            @SerializedName("parseType")
            String parseType;
            @SerializedName("Given")
            String Given;

            protected Names(Parcel in) {
                // The parcel order is Family, parseType, Given, not the display order;
                // writeToParcel uses the same sequence.
                Family = in.readString();
                parseType = in.readString();
                Given = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public void setFamily(String family) {
                Family = family;
            }

            public void setGiven(String given) {
                Given = given;
            }

            @Override
            public String toString() {
                // Given name comes first, so given Jane and family Doe print as Jane:Doe, and
                // missing parts print as null.
                return Given + ":" + Family;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(Family);
                dest.writeString(parseType);
                dest.writeString(Given);
            }

            public Names() {}
        }

        /**
         * A single label string. The is* checks are case-insensitive substring tests through
         * StringUtils.containsIgnoreCase, which returns false for a null resource. Mobile, CELL
         * and work-mobile all count as mobile, and work-mobile also counts as work.
         */
        public static class Type implements Parcelable {
            public static final Creator<Type> CREATOR = new Creator<Type>() {
                @Override
                public Type createFromParcel(Parcel in) {
                    return new Type(in);
                }

                @Override
                public Type[] newArray(int size) {
                    return new Type[size];
                }
            };
            @SerializedName("resource")
            String resource;

            protected Type(Parcel in) {
                resource = in.readString();
            }

            public boolean isCellOrMobile() {
                return StringUtils.containsIgnoreCase(resource, "cell") || StringUtils.containsIgnoreCase(resource, "mobile");
            }

            public boolean isFax() {
                return StringUtils.containsIgnoreCase(resource, "fax");
            }

            public boolean isHome() {
                return StringUtils.containsIgnoreCase(resource, "home");
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public boolean isWork() {
                return StringUtils.containsIgnoreCase(resource, "work");
            }

            public void setResource(String resource) {
                this.resource = resource;
            }

            @Override
            public String toString() {
                // Returns the raw resource, which is the text Tel.joinTypes and the list toString
                // calls print.
                return resource;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // resource is the only field, so the parcel holds a single string that the Parcel
                // constructor reads back.
                dest.writeString(resource);
            }

            public Type() {}
        }
    }
}

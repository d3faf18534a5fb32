package androidx.databinding;

/** The mapper DataBindingUtil loads: the app's layouts, merged with the libraries' mappers. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evrizo.mobile.android.DataBinderMapperImpl());
  }
}

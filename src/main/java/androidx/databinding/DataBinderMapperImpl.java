package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, in the form the data-binding compiler writes
 * it for an app: it hands every layout to the app's own mapper (com.mivirio.wert.DataBinderMapperImpl),
 * which brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mivirio.wert.DataBinderMapperImpl());
    }
}

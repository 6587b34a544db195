package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil instantiates by this name. The app's own mapper is
 * added by name, so the runtime loads it on the first layout it is asked for.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("vip.mae.databinding.DataBinderMapperImpl");
  }
}

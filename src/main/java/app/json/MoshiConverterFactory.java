/*
 * Builds Retrofit converters that turn request parameters into JSON bodies and JSON responses into
 * objects through Moshi. Each converter asks Moshi for an adapter for the declared type, narrowed
 * by any JSON qualifier annotations. It then applies the factory's lenient, failOnUnknown and
 * serializeNulls flags and wraps the adapter in a RequestBodyConverter or a ResponseBodyConverter.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.squareup.moshi.JsonQualifier;

public final class MoshiConverterFactory extends Converter.Factory {
  /**
   * Rejects a null Moshi and leaves all three flags off, so the adapters keep Moshi's defaults.
   */
  public static MoshiConverterFactory create(Moshi moshi) {
    if (moshi == null) throw new NullPointerException("moshi == null");
    return new MoshiConverterFactory(moshi, false, false, false);
  }

  public final Moshi moshi;
  public final boolean lenient;
  public final boolean failOnUnknown;
  public final boolean serializeNulls;

  public MoshiConverterFactory(Moshi moshi, boolean lenient, boolean failOnUnknown,
      boolean serializeNulls) {
    this.moshi = moshi;
    this.lenient = lenient;
    this.failOnUnknown = failOnUnknown;
    this.serializeNulls = serializeNulls;
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(
      Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    // Request bodies take their qualifiers from the parameter's annotations, while response bodies
    // take them from the method's annotations.
    JsonAdapter<Object> adapter = moshi.adapter(type, getQualifiers(parameterAnnotations));
    // Each flag call returns a new adapter, so the result must be reassigned; an unset flag leaves
    // the adapter as Moshi built it.
    if (lenient) adapter = adapter.lenient();
    if (failOnUnknown) adapter = adapter.failOnUnknown();
    if (serializeNulls) adapter = adapter.serializeNulls();
    return new RequestBodyConverter<>(adapter);
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    JsonAdapter<Object> adapter = moshi.adapter(type, getQualifiers(annotations));
    if (lenient) adapter = adapter.lenient();
    if (failOnUnknown) adapter = adapter.failOnUnknown();
    if (serializeNulls) adapter = adapter.serializeNulls();
    return new ResponseBodyConverter<>(adapter);
  }

  // Collects the annotations that are themselves marked as JSON qualifiers.
  public static Set<? extends Annotation> getQualifiers(Annotation[] annotations) {
    // Example: the annotations [@Body, @Q], where Q is itself annotated with JsonQualifier, give
    // {@Q}. With no match, or an empty array, the shared empty set is returned and no set is
    // allocated. LinkedHashSet keeps the declared order.
    Set<Annotation> result = null;
    for (Annotation annotation : annotations) {
      // An annotation is kept only if its own annotation type carries JsonQualifier.
      if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
        if (result == null) result = new LinkedHashSet<>();
        result.add(annotation);
      }
    }
    return result != null
        ? Collections.unmodifiableSet(result)
        : Collections.<Annotation>emptySet();
  }
}

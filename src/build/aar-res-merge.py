#!/usr/bin/env python3
"""Lets the old support library (com.android.support, used by com.norvaza) and androidx + Material (used by
com.talletor) share ONE run of Debian's aapt (v1). Run by android-res.sh; it works on the unpacked copies
under target/aar/x and never touches src/main/res.

  prepare STATE APP_RES AAR_DIR...   before aapt
  remap   STATE GEN_DIR              after aapt, on the generated R.java files

What aapt v1 (unlike aapt2) does not take, and what is done about it:
1. The same attr defined in two libraries with enum/flag values or different formats ("already defined
   with incompatible format"): ONE definition stays (the app's, else the one with the most enum/flag
   values, i.e. the newer superset, else the first folder); each other one becomes a plain reference inside
   its declare-styleable, or goes when it stands alone. declare-styleables of one name are merged by aapt,
   so every library's R.styleable fields stay.
2. A framework attr given a format inside a declare-styleable (taken as a second definition): format dropped.
3. A layout reference @id/x that comes before its @+id/x: written @+id/x.
4. The two generations define many resources under the same names (abc_screen_simple, Theme.AppCompat,
   appbar_scrolling_view_behavior ...) with different contents, often naming their own classes
   (android.support.v7.widget.* or androidx.appcompat.widget.*). One name holds one resource, so the old
   generation keeps the plain name (the app's AppTheme and layouts see it) and the androidx generation's
   copy of each such resource is renamed NAME__ax (with every reference to it inside that generation);
   after aapt, the R.java of every androidx-generation package points its field NAME at NAME__ax, so
   each library's code finds its own copy. A resource that is the same in both stays shared.
   The generation of an AAR is its group (com.android.support, android.arch -> old; androidx,
   com.google.android.material -> new), else read from its classes (android/support or android/arch ->
   old, androidx -> new); a library that names neither or both keeps its resources as they are.
"""
import glob
import json
import os
import re
import sys
import zipfile
import xml.etree.ElementTree as ET

SUFFIX = '__ax'
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
               'style': 'style', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
               'plurals': 'plurals', 'drawable': 'drawable', 'fraction': 'fraction'}
REF = re.compile(r'@(\+?)([a-z]+)/([A-Za-z0-9_.]+)')


def register_ns(f):
    for _, (prefix, uri) in ET.iterparse(f, events=['start-ns']):
        if not re.match(r'ns\d+$', prefix):
            ET.register_namespace(prefix, uri)


def parse(f):
    try:
        register_ns(f)
        return ET.parse(f)
    except ET.ParseError:
        return None


def generation(aar_dir):
    name = os.path.basename(aar_dir)
    if name.startswith(('com.android.support.', 'android.arch.')):
        return 'old'
    if name.startswith(('androidx.', 'com.google.android.material.')):
        return 'new'
    jar = os.path.join(aar_dir, 'classes.jar')
    old = new = False
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith('.class'):
                    b = z.read(n)
                    old = old or b'android/support/' in b or b'android/arch/' in b
                    new = new or b'androidx/' in b
    return 'old' if old and not new else 'new' if new and not old else None


def package(aar_dir):
    m = re.search(r'package="([^"]+)"', open(os.path.join(aar_dir, 'AndroidManifest.xml')).read())
    return m.group(1) if m else None


def res_type(el):
    if el.tag == 'item':
        t = el.get('type')
        return None if t in (None, 'id') else t
    return VALUE_TYPES.get(el.tag)


def canon(el, renamed, top=False):
    return (el.tag, tuple(sorted((k, rename_refs(v, renamed)) for k, v in el.attrib.items() if not (top and k == 'name'))),
            rename_refs((el.text or '').strip(), renamed), tuple(canon(c, renamed) for c in el if isinstance(c.tag, str)))


# ---------------------------------------------------------------------------------------------- attrs (1, 2)
def merge_attrs(app, dirs, trees):
    defs = {}
    for i, d in enumerate([app] + dirs):
        for f in sorted(glob.glob(d + '/values*/*.xml')):
            t = trees.get(f) if i else parse(f)
            if t is None:
                continue
            root = t.getroot()
            for el in root:
                if el.tag == 'attr':
                    occ = [(el, root)]
                elif el.tag == 'declare-styleable':
                    occ = [(a, el) for a in el.findall('attr')]
                else:
                    continue
                for a, parent in occ:
                    n = a.get('name', '')
                    if n.startswith('android:'):
                        if i and parent is not root and a.get('format') is not None:
                            del a.attrib['format']
                            t.changed = True
                        continue
                    if parent is not root and a.get('format') is None and len(a) == 0:
                        continue   # a plain reference
                    defs.setdefault(n, []).append((i, t, a, parent))
    for n, occ in defs.items():
        if len(set(o[0] for o in occ)) < 2:
            continue
        win = min(occ, key=lambda o: (o[0] != 0, -len(o[2]), o[2].get('format') is None, o[0]))
        for o in occ:
            i, t, a, parent = o
            if o is win or i == 0:
                continue
            if parent is t.getroot():
                parent.remove(a)
            else:
                a.attrib = {'name': n}
                a.text = None
                for c in list(a):
                    a.remove(c)
            t.changed = True


# ------------------------------------------------------------------------------------- generations (4)
def collect(dirs, trees):
    """(type, name) -> list of ('v', file, element, config) or ('f', path, None, config)."""
    res = {}
    for d in dirs:
        for f in sorted(glob.glob(d + '/*/*')):
            folder = os.path.basename(os.path.dirname(f))
            typ, _, config = folder.partition('-')
            if typ == 'values':
                t = trees.get(f)
                if t is None:
                    continue
                for el in t.getroot():
                    rt = res_type(el)
                    if rt:
                        res.setdefault((rt, el.get('name')), []).append(('v', f, el, config))
            else:
                name = os.path.basename(f).split('.')[0]
                res.setdefault((typ, name), []).append(('f', f, None, config))
    return res


def implicit_parent(name, styles):
    p = name.rpartition('.')[0]
    return p if p and p in styles else None


def style_parent(el, styles):
    p = el.get('parent')
    if p is None:
        return implicit_parent(el.get('name'), styles)
    return re.sub(r'^@style/', '', p) or None


def rename_refs(text, renamed):
    def sub(m):
        key = (m.group(2), m.group(3))
        return '@%s%s/%s%s' % (m.group(1), m.group(2), m.group(3), SUFFIX) if key in renamed else m.group(0)
    return REF.sub(sub, text)


def canon_value(el, renamed, styles):
    if el.tag == 'style':
        p = style_parent(el, styles)
        p = p + SUFFIX if p and ('style', p) in renamed else (p or '')
        return ('style', p, tuple(sorted((c.get('name'), rename_refs((c.text or '').strip(), renamed))
                                         for c in el if c.tag == 'item')))
    return canon(el, renamed, top=True)


def canon_file(path, renamed):
    t = parse(path) if path.endswith('.xml') else None
    return canon(t.getroot(), renamed) if t is not None else open(path, 'rb').read()


def signature(entries, renamed, styles):
    return frozenset((e[3], canon_value(e[2], renamed, styles) if e[0] == 'v' else canon_file(e[1], renamed))
                     for e in entries)


def split_generations(dirs, gens, trees, state):
    old_dirs = [d for d in dirs if gens[d] == 'old']
    new_dirs = [d for d in dirs if gens[d] == 'new']
    old, new = collect(old_dirs, trees), collect(new_dirs, trees)
    old_styles = {k[1] for k in old if k[0] == 'style'}
    new_styles = {k[1] for k in new if k[0] == 'style'}
    both = [k for k in new if k in old]
    renamed = set()
    changed = True
    while changed:   # a copy that points at a renamed copy differs from the old one too
        changed = False
        for k in both:
            if k not in renamed and signature(new[k], renamed, new_styles) != signature(old[k], set(), old_styles):
                renamed.add(k)
                changed = True
    # write the androidx generation's copies: renamed names, references to renamed names, explicit parents
    for k, entries in new.items():
        for kind, f, el, _ in entries:
            if kind != 'v':
                continue
            if el.tag == 'style':
                p = style_parent(el, new_styles)
                if p and el.get('parent') is None and ('style', p) in renamed:
                    el.set('parent', p)
                if el.get('parent') is not None:
                    q = re.sub(r'^@style/', '', el.get('parent'))
                    if ('style', q) in renamed:
                        el.set('parent', q + SUFFIX)
            if k in renamed:
                el.set('name', k[1] + SUFFIX)
            for x in el.iter():
                x.text = rename_refs(x.text, renamed) if x.text else x.text
                for a, v in list(x.attrib.items()):
                    if a != 'name':
                        x.set(a, rename_refs(v, renamed))
            trees[f].changed = True
    for d in new_dirs:
        for f in glob.glob(d + '/*/*'):
            if '/values' in f:
                continue
            if f.endswith('.xml'):
                s = open(f, encoding='utf-8').read()
                r = rename_refs(s, renamed)
                if r != s:
                    open(f, 'w', encoding='utf-8').write(r)
            typ = os.path.basename(os.path.dirname(f)).partition('-')[0]
            base = os.path.basename(f)
            name, dot, ext = base.partition('.')
            if (typ, name) in renamed:
                os.rename(f, os.path.join(os.path.dirname(f), name + SUFFIX + dot + ext))
    state['renamed'] = sorted(renamed)
    state['packages'] = sorted({p for p in (package(os.path.dirname(d)) for d in new_dirs) if p})
    print('aar-res-merge: %d names in both generations, %d differ: the androidx copies renamed *%s'
          % (len(both), len(renamed), SUFFIX))


def prepare(state_file, app, dirs):
    trees = {}
    for d in dirs:
        for f in glob.glob(d + '/values*/*.xml'):
            t = parse(f)
            if t is not None:
                t.changed = False
                trees[f] = t
    merge_attrs(app, dirs, trees)
    gens = {d: generation(os.path.dirname(d)) for d in dirs}
    state = {}
    split_generations(dirs, gens, trees, state)
    for f, t in trees.items():
        if t.changed:
            t.write(f, encoding='utf-8', xml_declaration=True)
    for d in dirs:   # (3)
        for f in glob.glob(d + '/*/*.xml'):
            if '/values' not in f:
                s = open(f, encoding='utf-8').read()
                r = s.replace('"@id/', '"@+id/')
                if r != s:
                    open(f, 'w', encoding='utf-8').write(r)
    json.dump(state, open(state_file, 'w'), indent=1)


def remap(state_file, gen):
    state = json.load(open(state_file))
    fields = {}
    for typ, name in state['renamed']:
        fields.setdefault(typ, []).append(re.sub(r'[.:-]', '_', name))
    for pkg in state['packages']:
        f = os.path.join(gen, pkg.replace('.', '/'), 'R.java')
        if not os.path.exists(f):
            continue
        s = open(f).read()
        for typ, names in fields.items():
            m = re.search(r'(public static final class %s \{\n)(.*?)(\n    \})' % re.escape(typ), s, re.S)
            if not m:
                continue
            body = m.group(2)
            values = dict(re.findall(r'int (\w+)=(0x[0-9a-f]+);', body))
            for n in names:
                if n + SUFFIX in values:
                    body = re.sub(r'(int %s=)0x[0-9a-f]+;' % re.escape(n), r'\g<1>%s;' % values[n + SUFFIX], body)
            s = s[:m.start(2)] + body + s[m.end(2):]
        open(f, 'w').write(s)


if __name__ == '__main__':
    if sys.argv[1] == 'prepare':
        prepare(sys.argv[2], sys.argv[3], sys.argv[4:])
    else:
        remap(sys.argv[2], sys.argv[3])
